/*
 * Stand-in for the app's web services (the real server is outside this project). It answers every
 * call of ws/contract, TxProxy and the uploads from the rows of stubs/server/data.json and from
 * what the app sends; uploads are kept in memory while it runs.
 * Start: WebServicesStub [port] [data file]   (defaults 8090, stubs/server/data.json)
 */
package net.melrobex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebServicesStub {

    public static final int DEFAULT_PORT = 8090;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** The rows it answers from, as read from the data file. */
    public final JsonObject data;
    private final File dataFile;
    private final HttpServer server;
    /** What the app uploaded, by kind: Session, Position, saveTx. */
    public final Map<String, JsonArray> uploads = new LinkedHashMap<>();
    private long nextServerId = 1000;

    public WebServicesStub(int port, String dataPath) throws Exception {
        dataFile = new File(dataPath);
        data = parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String kind : new String[]{"Session", "Position", "saveTx"}) {
            uploads.put(kind, new JsonArray());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ws/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/ws";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        WebServicesStub stub = new WebServicesStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Web services stand-in at " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) {
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/ws/".length()).split("/");
            Map<String, String> query = new LinkedHashMap<>();
            String name = null;
            String raw = exchange.getRequestURI().getRawQuery();
            for (String part : raw == null ? new String[0] : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    name = part;
                } else {
                    query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("fileAPK".equals(name)) {
                File apk = new File(dataFile.getParentFile(), data.getAsJsonObject("apk").get("file").getAsString());
                send(exchange, 200, Files.readAllBytes(apk.toPath()), "application/octet-stream");
                return;
            }
            JsonObject answer = answer(path, name, query, body);
            if (answer == null) {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                send(exchange, 500, String.valueOf(ex).getBytes(StandardCharsets.UTF_8), "text/plain");
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String[] path, String name, Map<String, String> query, String body) throws Exception {
        String service = path[0];
        String sub = path.length > 1 ? path[1] : null;
        if ("Logon".equals(sub)) {
            return login(query.get("usuario"), query.get("password"));
        }
        if ("Jerarquia".equals(sub)) {
            return ok(vendedores(Long.parseLong(path[2])));
        }
        if ("VendedorDashboard".equals(sub) || "TipoRubro".equals(sub) || "VendedorMeta".equals(sub)) {
            return ok(data.getAsJsonArray(sub));
        }
        if ("distribuidor".equals(sub)) {
            return ok(distribuidores(Long.parseLong(query.get("userId"))));
        }
        if ("mesas".equals(sub)) {
            return ok(filter(data.getAsJsonArray("mesas"), "supId", query.get("userId")));
        }
        if ("vendedores".equals(sub)) {
            return ok(vendedores(Long.parseLong(query.get("userId"))));
        }
        if ("TrackVendedores".equals(sub)) {
            return ok(track(parse(body).getAsJsonObject()));
        }
        if ("Total".equals(sub)) {
            return ok(total(parse(body).getAsJsonObject()));
        }
        if ("Session".equals(name)) {
            return saveSessions(parse(body).getAsJsonObject().getAsJsonArray("data"));
        }
        if ("Position".equals(name)) {
            uploads.get(name).addAll(parse(body).getAsJsonObject().getAsJsonArray("data"));
            return status(0, "OK");
        }
        if ("saveTx".equals(name)) {
            uploads.get(name).addAll(parse(body).getAsJsonObject().getAsJsonArray("txs"));
            return status(0, "OK");
        }
        if ("verAPK".equals(name)) {
            JsonObject answer = status(0, "OK");
            answer.add("Apk", data.getAsJsonObject("apk"));
            return answer;
        }
        if (name != null && data.getAsJsonObject("tablas").has(name)) {
            return page(data.getAsJsonObject("tablas").getAsJsonArray(name), query);
        }
        return null;
    }

    private static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    private static JsonObject copia(JsonElement row) {
        return parse(row.toString()).getAsJsonObject();
    }

    private static JsonObject status(int sts, String des) {
        JsonObject answer = new JsonObject();
        answer.addProperty("STS", sts);
        answer.addProperty("DES", des);
        answer.addProperty("HOR", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return answer;
    }

    private static JsonObject ok(JsonElement detalle) {
        JsonObject answer = status(0, "OK");
        answer.add("DAT", detalle);
        return answer;
    }

    private JsonObject login(String usuario, String password) {
        for (JsonElement e : data.getAsJsonArray("usuarios")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("usu").getAsString().equals(usuario)) {
                if (!user.get("con").getAsString().equals(password)) {
                    return status(1, "Contraseña incorrecta para " + usuario);
                }
                JsonObject answer = status(0, "Bienvenido " + user.get("nom").getAsString());
                JsonObject copia = copia(user);
                copia.remove("con");
                answer.add("DAT", copia);
                return answer;
            }
        }
        return status(1, "El usuario " + usuario + " no existe");
    }

    private static JsonArray filter(JsonArray rows, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                result.add(e);
            }
        }
        return result;
    }

    private JsonArray vendedores(long supervisorId) {
        return filter(data.getAsJsonArray("usuarios"), "supervidorId", String.valueOf(supervisorId));
    }

    private JsonArray distribuidores(long userId) {
        Set<String> ids = new HashSet<>();
        for (JsonElement mesa : filter(data.getAsJsonArray("mesas"), "supId", String.valueOf(userId))) {
            ids.add(mesa.getAsJsonObject().get("disId").getAsString());
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("distribuidores")) {
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                result.add(e);
            }
        }
        return result;
    }

    /** Rows with ts above the given one, of route r when given, page p (from 1) of size s. */
    private static JsonObject page(JsonArray rows, Map<String, String> query) {
        long ts = Long.parseLong(query.getOrDefault("ts", "0"));
        String ruta = query.get("r");
        List<JsonElement> selected = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("ts").getAsLong() > ts && (ruta == null || !row.has("ruta") || row.get("ruta").getAsString().equals(ruta))) {
                selected.add(row);
            }
        }
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("s", "2000")));
        int p = Math.max(1, Integer.parseInt(query.getOrDefault("p", "1")));
        JsonArray result = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(selected.size(), p * size); i++) {
            result.add(selected.get(i));
        }
        JsonObject answer = status(0, "OK");
        answer.addProperty("pageTotal", (selected.size() + size - 1) / size);
        answer.add("result", result);
        return answer;
    }

    /** Pairs each local session id with its server id; a session sent again keeps its server id. */
    private JsonObject saveSessions(JsonArray sessions) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : sessions) {
            JsonObject session = e.getAsJsonObject();
            long sid = session.has("sid") ? session.get("sid").getAsLong() : 0;
            if (sid <= 0) {
                sid = nextServerId++;
            }
            session.addProperty("sid", sid);
            uploads.get("Session").add(session);
            JsonObject pair = new JsonObject();
            pair.addProperty("id", session.get("id").getAsLong());
            pair.addProperty("sid", sid);
            ids.add(pair);
        }
        JsonObject answer = status(0, "OK");
        answer.add("IDS", ids);
        return answer;
    }

    /** The sellers of the distributor, of one table unless MesaId is 0. */
    private List<JsonObject> vendedoresDe(JsonObject request) {
        Map<String, JsonObject> mesas = new LinkedHashMap<>();
        long distribuidorId = request.get("DistribuidorId").getAsLong();
        long mesaId = request.get("MesaId").getAsLong();
        for (JsonElement e : data.getAsJsonArray("mesas")) {
            JsonObject mesa = e.getAsJsonObject();
            if (mesa.get("disId").getAsLong() == distribuidorId
                    && (mesaId == 0 || mesa.get("id").getAsLong() == mesaId)) {
                mesas.put(mesa.get("id").getAsString(), mesa);
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("usuarios")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("mesaId") && mesas.containsKey(user.get("mesaId").getAsString())) {
                user = copia(user);
                user.add("mesa", mesas.get(user.get("mesaId").getAsString()));
                result.add(user);
            }
        }
        return result;
    }

    private static boolean enRango(JsonObject request, String fecha, String hora) {
        return fecha.equals(request.get("Fecha").getAsString())
                && hora.compareTo(request.get("Inicio").getAsString()) >= 0
                && hora.compareTo(request.get("Fin").getAsString()) <= 0;
    }

    /** The latest position of each seller on that date between Inicio and Fin. */
    private JsonArray track(JsonObject request) throws Exception {
        SimpleDateFormat fechaHora = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<JsonObject> posiciones = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posiciones")) {
            JsonObject p = copia(e.getAsJsonObject());
            p.addProperty("dat", fechaHora.parse(p.get("fecha").getAsString() + " " + p.get("hora").getAsString()).getTime() / 1000);
            posiciones.add(p);
        }
        for (JsonElement e : uploads.get("Position")) {
            JsonObject p = copia(e.getAsJsonObject());
            String[] cuando = fechaHora.format(new Date(p.get("dat").getAsLong() * 1000)).split(" ");
            p.addProperty("fecha", cuando[0]);
            p.addProperty("hora", cuando[1]);
            posiciones.add(p);
        }
        JsonArray result = new JsonArray();
        for (JsonObject vendedor : vendedoresDe(request)) {
            JsonObject ultima = null;
            for (JsonObject p : posiciones) {
                if (p.get("cod").getAsString().equals(vendedor.get("cod").getAsString())
                        && enRango(request, p.get("fecha").getAsString(), p.get("hora").getAsString())
                        && (ultima == null || p.get("dat").getAsLong() > ultima.get("dat").getAsLong())) {
                    ultima = p;
                }
            }
            if (ultima != null) {
                JsonObject punto = copia(ultima);
                punto.addProperty("use", vendedor.get("usu").getAsString());
                punto.addProperty("imei", vendedor.get("ime").getAsString());
                punto.addProperty("user", vendedor.get("cod").getAsString());
                result.add(punto);
            }
        }
        return result;
    }

    /** Each seller's sales of that date up to Fin: clients covered, value (18% IGV added when Igv is 1) against quota. */
    private JsonObject total(JsonObject request) {
        double factor = request.get("Igv").getAsInt() == 1 ? 1.18 : 1;
        JsonArray detalle = new JsonArray();
        Set<String> todosClientes = new HashSet<>();
        double totalVenta = 0;
        for (JsonObject vendedor : vendedoresDe(request)) {
            Set<String> clientes = new HashSet<>();
            double venta = 0;
            for (JsonElement e : data.getAsJsonArray("ventas")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("cod").getAsString().equals(vendedor.get("cod").getAsString())
                        && enRango(request, v.get("fecha").getAsString(), v.get("hora").getAsString())) {
                    clientes.add(v.get("cli").getAsString());
                    venta += v.get("valor").getAsDouble() * factor;
                }
            }
            double cuotaVenta = vendedor.get("cuotaVenta").getAsDouble();
            double cuotaCobertura = vendedor.get("cuotaCobertura").getAsDouble();
            JsonObject row = new JsonObject();
            row.addProperty("cve", vendedor.get("cod").getAsString());
            row.addProperty("ven", vendedor.get("nom").getAsString() + " " + vendedor.get("app").getAsString());
            row.addProperty("mes", vendedor.getAsJsonObject("mesa").get("des").getAsString());
            row.addProperty("vid", vendedor.get("id").getAsLong());
            row.addProperty("mid", vendedor.get("mesaId").getAsLong());
            row.addProperty("ime", vendedor.get("ime").getAsString());
            row.addProperty("cob", clientes.size());
            row.addProperty("ccob", cuotaCobertura);
            row.addProperty("pcob", cuotaCobertura == 0 ? 0 : 100 * clientes.size() / cuotaCobertura);
            row.addProperty("vv", venta);
            row.addProperty("cvv", cuotaVenta);
            row.addProperty("pvv", cuotaVenta == 0 ? 0 : 100 * venta / cuotaVenta);
            detalle.add(row);
            todosClientes.addAll(clientes);
            totalVenta += venta;
        }
        JsonObject tot = new JsonObject();
        tot.addProperty("cli", todosClientes.size());
        tot.addProperty("ven", totalVenta);
        JsonObject avance = new JsonObject();
        avance.add("det", detalle);
        avance.add("tot", tot);
        return avance;
    }
}
