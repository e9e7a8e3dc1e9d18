/*
 * Downloads a fixed set of catalogs from REST proxies, stores each one locally, and shows one
 * status row per catalog. process() queues one ProcesoInfoTO per catalog in lista, and processOk()
 * then starts a download action for each entry. When a download succeeds, processOk(int) schedules
 * the matching save action (the download id plus DIFERENCIA), and after each save it requests the
 * next page until the response's totalPage is reached. A synchronized counter tracks running
 * actions; when it reaches zero and every entry is marked successful, the session records the
 * download and ModuloActivity opens. Failed rows show a button that restarts that catalog's
 * download.
 */
package net.melrobex.gestioncomercial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.R;
import net.melrobex.gestioncomercial.bus.CategoriaBLL;
import net.melrobex.gestioncomercial.bus.ClienteAtributoBLL;
import net.melrobex.gestioncomercial.bus.ClienteBLL;
import net.melrobex.gestioncomercial.bus.ClienteIndicadorBLL;
import net.melrobex.gestioncomercial.bus.DownloadBLL;
import net.melrobex.gestioncomercial.bus.IndicadorBLL;
import net.melrobex.gestioncomercial.bus.JerarquiaBLL;
import net.melrobex.gestioncomercial.bus.MarcaBLL;
import net.melrobex.gestioncomercial.bus.ParametroBLL;
import net.melrobex.gestioncomercial.bus.PerfilBLL;
import net.melrobex.gestioncomercial.bus.PresentacionBLL;
import net.melrobex.gestioncomercial.bus.ProductoBLL;
import net.melrobex.gestioncomercial.bus.RutaBLL;
import net.melrobex.gestioncomercial.bus.SeguridadBLL;
import net.melrobex.gestioncomercial.bus.VisitaBLL;
import net.melrobex.gestioncomercial.service.SessionService;
import net.melrobex.gestioncomercial.to.ProcesoInfoTO;
import net.melrobex.gestioncomercial.ws.service.CategoriaListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteAtributoListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteIndicadorListProxy;
import net.melrobex.gestioncomercial.ws.service.ClienteListProxy;
import net.melrobex.gestioncomercial.ws.service.DistribuidorProxy;
import net.melrobex.gestioncomercial.ws.service.IndicadorListProxy;
import net.melrobex.gestioncomercial.ws.service.JerarquiaListProxy;
import net.melrobex.gestioncomercial.ws.service.MarcaListProxy;
import net.melrobex.gestioncomercial.ws.service.MesasProxy;
import net.melrobex.gestioncomercial.ws.service.MetaListProxy;
import net.melrobex.gestioncomercial.ws.service.ModuloListProxy;
import net.melrobex.gestioncomercial.ws.service.OpcionListProxy;
import net.melrobex.gestioncomercial.ws.service.ParametroListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilModuloListProxy;
import net.melrobex.gestioncomercial.ws.service.PerfilOpcionListProxy;
import net.melrobex.gestioncomercial.ws.service.PresentacionListProxy;
import net.melrobex.gestioncomercial.ws.service.ProductoListProxy;
import net.melrobex.gestioncomercial.ws.service.RutaClienteListProxy;
import net.melrobex.gestioncomercial.ws.service.RutaMessageListProxy;
import net.melrobex.gestioncomercial.ws.service.ServiceRestBase;
import net.melrobex.gestioncomercial.ws.service.TipoRubroProxy;
import net.melrobex.gestioncomercial.ws.service.VendedorDashboardProxy;
import net.melrobex.gestioncomercial.ws.service.VendedoresProxy;
import net.melrobex.msoniclib.ui.RoboActionBarActivity;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class DescargaActivity extends RoboActionBarActivity {

	public final static String TAG = DescargaActivity.class.getCanonicalName();
	/**
	 * Download action ids. Each must equal the processId given to agregarProceso and stay below
	 * DIFERENCIA, so processById can tell it apart from a save id.
	 */
	public static final int DESCARGAR_CATEGORIA = 1;
	public static final int DESCARGAR_PRESENTACION = 2;
	public static final int DESCARGAR_MARCA = 3;
	public static final int DESCARGAR_INDICADOR = 4;
	public static final int DESCARGAR_MODULO = 5;
	public static final int DESCARGAR_OPCION = 6;
	public static final int DESCARGAR_CLIENTE = 7;
	public static final int DESCARGAR_CLIENTE_INDICADOR = 8;
	public static final int DESCARGAR_PRODUCTO = 9;
	public static final int DESCARGAR_PERFIL = 10;
	public static final int DESCARGAR_PERFIL_MODULO = 11;
	public static final int DESCARGAR_PERFIL_MODULO_OPCION = 12;
	public static final int DESCARGAR_PARAMETRO = 13;
	public static final int DESCARGAR_CLIENTE_ATRIBUTO = 14;
	public static final int DESCARGAR_RUTA_DETALLE = 15;
	public static final int DESCARGAR_RUTA = 16;
	public static final int DESCARGAR_META = 17;
	public static final int DESCARGAR_META_VENDEDOR = 18;
	public static final int DESCARGAR_TIPO_RUBRO = 19;
	public static final int DESCARGAR_USER_JERARQUIA = 20;
	public static final int DESCARGAR_DISTRIBUIDOR = 21;
	public static final int DESCARGAR_MESA = 22;
	public static final int DESCARGAR_VENDEDOR = 23;


	/**
	 * Save action ids, each equal to its download id plus DIFERENCIA. For example, GUARDAR_CLIENTE
	 * 107 pairs with DESCARGAR_CLIENTE 7, and process(int) stores that proxy's last response under
	 * it.
	 */
	public static final int GUARDAR_CATEGORIA = 101;
	public static final int GUARDAR_PRESENTACION = 102;
	public static final int GUARDAR_MARCA = 103;
	public static final int GUARDAR_INDICADOR = 104;
	public static final int GUARDAR_MODULO = 105;
	public static final int GUARDAR_OPCION = 106;
	public static final int GUARDAR_CLIENTE = 107;
	public static final int GUARDAR_CLIENTE_INDICADOR = 108;
	public static final int GUARDAR_PRODUCTO = 109;
	public static final int GUARDAR_PERFIL = 110;
	public static final int GUARDAR_PERFIL_MODULO = 111;
	public static final int GUARDAR_PERFIL_MODULO_OPCION = 112;
	public static final int GUARDAR_PARAMETRO = 113;
	public static final int GUARDAR_CLIENTE_ATRIBUTO = 114;
	public static final int GUARDAR_RUTA_DETALLE = 115;
	public static final int GUARDAR_RUTA = 116;
	public static final int GUARDAR_META = 117;
	public static final int GUARDAR_META_VENDEDOR = 118;
	public static final int GUARDAR_TIPO_RUBRO = 119;
	public static final int GUARDAR_USER_JERARQUIA = 120;
	public static final int GUARDAR_DISTRIBUIDOR = 121;
	public static final int GUARDAR_MESA = 122;
	public static final int GUARDAR_VENDEDOR = 123;

	/**
	 * Offset that links a download id to its save id. processOk(int) adds it to schedule the save,
	 * and processById subtracts it to find the entry.
	 */
	public static final int DIFERENCIA = 100;

	@InjectResource(R.string.downloaddata_activity_sincronizar_inicio)
	String downloaddata_activity_sincronizar_inicio;
	@InjectResource(R.string.downloaddata_activity_sincronizar_descargando)
	String downloaddata_activity_sincronizar_descargando;
	@InjectResource(R.string.downloaddata_activity_sincronizar_guardando)
	String downloaddata_activity_sincronizar_guardando;
	@InjectResource(R.string.downloaddata_activity_sincronizar_ok)
	String downloaddata_activity_sincronizar_ok;
	@InjectResource(R.string.downloaddata_activity_sincronizar_error)
	String downloaddata_activity_sincronizar_error;

	/**
	 * Session state that decides whether a download is needed and records that it completed.
	 */
	@Inject
	SessionService userSession;

	@InjectView(R.id.listado)
	ListView listView;

	@Inject
	JerarquiaBLL jerarquiaBLL;

	@Inject
	DistribuidorProxy distribuidorProxy;

	@Inject
	MesasProxy mesasProxy;

	@Inject
	VendedoresProxy vendedoresProxy;

	@Inject
	VendedorDashboardProxy vendedorDashboardProxy;

	@Inject
	ProductoListProxy productoListProxy;

	@Inject
	VisitaBLL visitaBLL;

	@Inject
	RutaMessageListProxy rutaMessageListProxy;

	@Inject
	SeguridadBLL seguridadBLL;

	@Inject
	CategoriaListProxy categoriaListProxy;

	@Inject
	PresentacionListProxy presentacionListProxy;

	@Inject
	MarcaListProxy marcaListProxy;

	@Inject
	IndicadorListProxy indicadorListProxy;

	@Inject
	ModuloListProxy moduloListProxy;

	@Inject
	OpcionListProxy opcionListProxy;

	@Inject
	ClienteListProxy clienteListProxy;

	@Inject
	ClienteIndicadorListProxy clienteIndicadorListProxy;

	@Inject
	PerfilListProxy perfilListProxy;

	@Inject
	PerfilModuloListProxy perfilModuloListProxy;

	@Inject
	PerfilOpcionListProxy perfilOpcionListProxy;

	@Inject
	ParametroListProxy parametroListProxy;

	@Inject
	MetaListProxy metaListProxy;

	@Inject
	TipoRubroProxy tipoRubroProxy;

	@Inject
	JerarquiaListProxy jerarquiaListProxy;

	@Inject
	RutaClienteListProxy rutaClienteListProxy;

	@Inject
	ClienteAtributoListProxy clienteAtributoListProxy;

	@Inject
	CategoriaBLL categoriaBLL;

	@Inject
	ProductoBLL productoBLL;

	@Inject
	PresentacionBLL presentacionBLL;

	@Inject
	MarcaBLL marcaBLL;

	@Inject
	IndicadorBLL indicadorBLL;

	@Inject
	ClienteBLL clienteBLL;

	@Inject
	ClienteIndicadorBLL clienteIndicadorBLL;

	@Inject
	PerfilBLL perfilBLL;

	@Inject
	ParametroBLL parametroBLL;

	@Inject
	RutaBLL rutaBLL;

	@Inject
	DownloadBLL downloadBLL;

	@Inject
	ClienteAtributoBLL clienteAtributoBLL;

	/**
	 * Row adapter, built at the end of process(). The methods that call notifyDataSetChanged on it
	 * rely on it being set by then.
	 */
	EfficientAdapter adap = null;

	/**
	 * One entry per catalog, shared by the adapter and the action callbacks. Its order is the row
	 * order and the order in which downloads are started.
	 */
	List<ProcesoInfoTO> lista = null;

	/**
	 * Number of actions counted as started but not yet reported as finished or failed. It is only
	 * changed inside the synchronized add and remove methods.
	 */
	private int contadorProcesos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why these calls come
		// first.
		supportRequestWindowFeature(android.view.Window.FEATURE_PROGRESS);
		supportRequestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.descarga_activity);

		lista = new ArrayList<ProcesoInfoTO>();

		mostrarWaitMessage = false;

		// When the session reports no pending download, the activity goes straight to the module
		// screen and queues nothing.
		if (userSession.needDescarga()) {
			processAsync();
		} else {
			redireccionarResumen();
		}

		setSupportProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Called for each action in executeAsyncPre; it keeps the progress spinner visible while
	 * anything runs.
	 */
	private synchronized void addContadorProcesos() {
		contadorProcesos++;
		Log.d(TAG, String.valueOf(contadorProcesos));
		if (contadorProcesos > 0) {
			setSupportProgressBarIndeterminateVisibility(true);
		}
	}

	/**
	 * Called once per finished or failed action. When the last running action ends, it hides the
	 * spinner. Only if every entry is marked successful does it save the download in the session
	 * and leave this screen; otherwise the screen stays so the user can retry.
	 */
	private synchronized void removeContadorProcesos() {
		this.contadorProcesos--;
		Log.d(TAG, String.valueOf(contadorProcesos));
		if (contadorProcesos == 0) {
			setSupportProgressBarIndeterminateVisibility(false);

			int contador = 0;
			for (ProcesoInfoTO proceso : lista) {
				if (proceso.isExito) {
					contador++;
				}
			}
			// For example, with 23 entries and 22 successes, contador ends at 22, so no redirect
			// happens.
			if (contador == lista.size()) {
				Log.d(TAG, "REDIRECCIONAR RESUMEN");
				userSession.saveDescarga();
				redireccionarResumen();
			}
		}
	}

	@Override
	protected boolean executeAsyncPre(int accion) {
		Log.d(TAG, String.valueOf(accion));
		adap.notifyDataSetChanged();
		addContadorProcesos();
		return true;
	}

	@Override
	protected void process() throws Exception {

		agregarProceso(DESCARGAR_CATEGORIA, "Categorias", categoriaListProxy);
		agregarProceso(DESCARGAR_PRESENTACION, "Presentaciones", presentacionListProxy);
		agregarProceso(DESCARGAR_MARCA, "Marcas", marcaListProxy);
		agregarProceso(DESCARGAR_INDICADOR, "Indicadores", indicadorListProxy);
		agregarProceso(DESCARGAR_MODULO, "Modulos", moduloListProxy);
		agregarProceso(DESCARGAR_OPCION, "Opciones", opcionListProxy);
		agregarProceso(DESCARGAR_CLIENTE, "Clientes", clienteListProxy);
		agregarProceso(DESCARGAR_CLIENTE_INDICADOR, "Indicadores de clientes", clienteIndicadorListProxy);
		agregarProceso(DESCARGAR_PRODUCTO, "Productos", productoListProxy);
		agregarProceso(DESCARGAR_PERFIL, "Perfiles", perfilListProxy);
		agregarProceso(DESCARGAR_PERFIL_MODULO, "Perfiles y modulos", perfilModuloListProxy);
		agregarProceso(DESCARGAR_PERFIL_MODULO_OPCION, "Perfiles y opciones", perfilOpcionListProxy);
		agregarProceso(DESCARGAR_PARAMETRO, "Parametros", parametroListProxy);
		agregarProceso(DESCARGAR_CLIENTE_ATRIBUTO, "Atributos de clientes", clienteAtributoListProxy);
		agregarProceso(DESCARGAR_RUTA_DETALLE, "Clientes de la ruta", rutaClienteListProxy);
		agregarProceso(DESCARGAR_RUTA, "Mensajes de la ruta", rutaMessageListProxy);
		agregarProceso(DESCARGAR_META, "Metas", metaListProxy);
		agregarProceso(DESCARGAR_META_VENDEDOR, "Avance de metas", vendedorDashboardProxy);
		agregarProceso(DESCARGAR_TIPO_RUBRO, "Rubros comerciales", tipoRubroProxy);
		agregarProceso(DESCARGAR_USER_JERARQUIA, "Jerarquia", jerarquiaListProxy);
		agregarProceso(DESCARGAR_DISTRIBUIDOR, "Distribuidor", distribuidorProxy);
		agregarProceso(DESCARGAR_MESA, "Mesas", mesasProxy);
		agregarProceso(DESCARGAR_VENDEDOR, "Vendedores", vendedoresProxy);

		adap = new EfficientAdapter(this, lista);
	}

	/**
	 * Queues one catalog: its download id, the name shown in its row and the proxy that fetches it.
	 */
	private void agregarProceso(int processId, String entidad, ServiceRestBase serviceRestBase) {
		ProcesoInfoTO proceso = new ProcesoInfoTO();
		proceso.processId = processId;
		proceso.entidad = entidad;
		// The description starts as the bare entity name until the callbacks rewrite it with
		// progress or error text.
		proceso.descripcion = proceso.entidad;
		// New entries start in the download state, so processOk(int) treats the first callback for
		// each one as a finished download.
		proceso.estado = ProcesoInfoTO.ESTADO_DESCARGA;
		proceso.serviceRestBase = serviceRestBase;
		lista.add(proceso);
	}

	@Override
	protected void processOk() {
		listView.setAdapter(adap);
		for (ProcesoInfoTO proceso : lista) {
			processAsync(proceso.processId);
		}
		super.processOk();
	}

	@Override
	protected void process(int accion) throws Exception {
		switch (accion) {
			case DESCARGAR_DISTRIBUIDOR:
				distribuidorProxy.invoke();
				break;
			case DESCARGAR_MESA:
				mesasProxy.invoke();
				break;
			case DESCARGAR_VENDEDOR:
				vendedoresProxy.invoke();
				break;
			case DESCARGAR_META_VENDEDOR:
				vendedorDashboardProxy.invoke();
				break;
			case DESCARGAR_META:
				metaListProxy.invoke();
				break;
			case DESCARGAR_TIPO_RUBRO:
				tipoRubroProxy.invoke();
				break;
			case DESCARGAR_USER_JERARQUIA:
				jerarquiaListProxy.invoke();
				break;
			case DESCARGAR_RUTA:
				rutaMessageListProxy.invoke();
				break;
			case DESCARGAR_RUTA_DETALLE:
				rutaClienteListProxy.invoke();
				break;
			case DESCARGAR_CLIENTE_ATRIBUTO:
				clienteAtributoListProxy.invoke();
				break;
			case DESCARGAR_PARAMETRO:
				parametroListProxy.invoke();
				break;
			case DESCARGAR_PERFIL_MODULO_OPCION:
				perfilOpcionListProxy.invoke();
				break;
			case DESCARGAR_PERFIL_MODULO:
				perfilModuloListProxy.invoke();
				break;
			case DESCARGAR_PERFIL:
				perfilListProxy.invoke();
				break;
			case DESCARGAR_PRODUCTO:
				productoListProxy.invoke();
				break;
			case DESCARGAR_CLIENTE_INDICADOR:
				clienteIndicadorListProxy.invoke();
				break;
			case DESCARGAR_CLIENTE:
				clienteListProxy.invoke();
				break;
			case DESCARGAR_OPCION:
				opcionListProxy.invoke();
				break;
			case DESCARGAR_MODULO:
				moduloListProxy.invoke();
				break;
			case DESCARGAR_INDICADOR:
				indicadorListProxy.invoke();
				break;
			case DESCARGAR_MARCA:
				marcaListProxy.invoke();
				break;
			case DESCARGAR_PRESENTACION:
				presentacionListProxy.invoke();
				break;
			case DESCARGAR_CATEGORIA:
				categoriaListProxy.invoke();
				break;
			case GUARDAR_CATEGORIA:
				// Each save checks the proxy's error and status flags again, so nothing is stored
				// from a failed call.
				if (!categoriaListProxy.calledError && categoriaListProxy.statusResponse) {
					categoriaBLL.descargaData(categoriaListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_PRESENTACION:
				if (!presentacionListProxy.calledError && presentacionListProxy.statusResponse) {
					presentacionBLL.descargaData(presentacionListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_MARCA:
				if (!marcaListProxy.calledError && marcaListProxy.statusResponse) {
					marcaBLL.descargaData(marcaListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_INDICADOR:
				if (!indicadorListProxy.calledError && indicadorListProxy.statusResponse) {
					indicadorBLL.descargaData(indicadorListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_MODULO:
				if (!moduloListProxy.calledError && moduloListProxy.statusResponse) {
					// Modules and options are both stored through SeguridadBLL, and the three
					// profile lists through PerfilBLL using different methods.
					seguridadBLL.descargaDataModulo(moduloListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_OPCION:
				if (!opcionListProxy.calledError && opcionListProxy.statusResponse) {
					seguridadBLL.descargaDataOpcion(opcionListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_CLIENTE:
				if (!clienteListProxy.calledError && clienteListProxy.statusResponse) {
					clienteBLL.descargaData(clienteListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_CLIENTE_INDICADOR:
				if (!clienteIndicadorListProxy.calledError && clienteIndicadorListProxy.statusResponse) {
					clienteIndicadorBLL.descargaData(clienteIndicadorListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;

			case GUARDAR_PRODUCTO:
				if (!productoListProxy.calledError && productoListProxy.statusResponse) {
					productoBLL.descargaData(productoListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;

			case GUARDAR_PERFIL:
				if (!perfilListProxy.calledError && perfilListProxy.statusResponse) {
					perfilBLL.descargaData(perfilListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;

			case GUARDAR_PERFIL_MODULO:
				if (!perfilModuloListProxy.calledError && perfilModuloListProxy.statusResponse) {
					perfilBLL.descargaDataPerfilModulo(perfilModuloListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;

			case GUARDAR_PERFIL_MODULO_OPCION:
				if (!perfilOpcionListProxy.calledError && perfilOpcionListProxy.statusResponse) {
					perfilBLL.descargaDataPerfilModuloOpcion(perfilOpcionListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_PARAMETRO:
				if (!parametroListProxy.calledError && parametroListProxy.statusResponse) {
					parametroBLL.descargaData(parametroListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_CLIENTE_ATRIBUTO:
				if (!clienteAtributoListProxy.calledError && clienteAtributoListProxy.statusResponse) {
					clienteAtributoBLL.descargaData(clienteAtributoListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_RUTA_DETALLE:
				if (!rutaClienteListProxy.calledError && rutaClienteListProxy.statusResponse) {
					// Both route lists are stored through RutaBLL: route clients through
					// descargaDataRutaCliente, and route messages through descargaData.
					rutaBLL.descargaDataRutaCliente(rutaClienteListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			case GUARDAR_RUTA:
				if (!rutaMessageListProxy.calledError && rutaMessageListProxy.statusResponse) {
					rutaBLL.descargaData(rutaMessageListProxy.response.data);
					Log.d(TAG, "Guardar");
				}
				break;
			// These read detalle from ResponseServiceBase instead of data from
			// GenericQueryResponse.
			case GUARDAR_META:
				if (!metaListProxy.calledError && metaListProxy.statusResponse) {
					downloadBLL.metaVendedorSync(metaListProxy.response.detalle);
				}
				break;
			case GUARDAR_TIPO_RUBRO:
				if (!tipoRubroProxy.calledError && tipoRubroProxy.statusResponse) {
					downloadBLL.tipoRubroSync(tipoRubroProxy.response.detalle);
				}
				break;
			case GUARDAR_USER_JERARQUIA:
				if (!jerarquiaListProxy.calledError && jerarquiaListProxy.statusResponse) {
					jerarquiaBLL.descargaData(jerarquiaListProxy.response.detalle);
				}
				break;
			case GUARDAR_META_VENDEDOR:
				if (!vendedorDashboardProxy.calledError && vendedorDashboardProxy.statusResponse) {
					downloadBLL.vendedorDashboardSync(vendedorDashboardProxy.response.detalle);
				}
				break;
			case GUARDAR_DISTRIBUIDOR:
				if (!distribuidorProxy.calledError && distribuidorProxy.statusResponse) {
					downloadBLL.distribuidorSync(distribuidorProxy.response.detalle);
				}
				break;
			case GUARDAR_MESA:
				if (!mesasProxy.calledError && mesasProxy.statusResponse) {
					downloadBLL.mesaSync(mesasProxy.response.detalle);
				}
				break;
			case GUARDAR_VENDEDOR:
				if (!vendedoresProxy.calledError && vendedoresProxy.statusResponse) {
					downloadBLL.vendedorSync(vendedoresProxy.response.detalle);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected synchronized void processError(int accion) {
		Log.d(TAG, String.valueOf(accion));
		ProcesoInfoTO proceso = processById(accion);
		proceso.descripcion = "Error sincronizando " + proceso.entidad;
		proceso.isExito = false;
		proceso.estado = ProcesoInfoTO.ESTADO_ERROR;
		adap.notifyDataSetChanged();
		removeContadorProcesos();
	}

	@Override
	protected synchronized void processOk(int accion) {
		Log.d(TAG, String.valueOf(accion));
		ProcesoInfoTO proceso = processById(accion);

		// estado: 1 descargando, 2 guardando, 3 error, 4 exito
		if (proceso.estado == ProcesoInfoTO.ESTADO_DESCARGA) {
			// A download counts as good only when the proxy recorded no error, its status flag is
			// set, and the response status is 0. The save id is then processId + DIFERENCIA; for
			// example, Productos 9 schedules 109.
			if (!proceso.serviceRestBase.calledError && proceso.serviceRestBase.statusResponse &&  proceso.serviceRestBase.response.status == 0) {
				proceso.descripcion = String.format("Guardando %s %s/%s", proceso.entidad, proceso.serviceRestBase.page, proceso.serviceRestBase.response.totalPage);
				proceso.isExito = true;
				proceso.estado = ProcesoInfoTO.ESTADO_DB;
				processAsync(proceso.processId + DIFERENCIA);
			} else {
				// On a bad download the entry goes to the error state, with the failing page in
				// its text. The page is left unchanged, so a retry asks for the same page again.
				proceso.descripcion = String.format("Error descargando %s %s", proceso.entidad, proceso.serviceRestBase.page);
				proceso.isExito = false;
				proceso.estado = ProcesoInfoTO.ESTADO_ERROR;
			}
		} else if (proceso.estado == ProcesoInfoTO.ESTADO_DB) {
			// The save has finished, so the entry is marked successful; if more pages remain, it
			// is sent back to the download state for the next page.
			proceso.descripcion = String.format("Éxito descargando %s %s/%s", proceso.entidad, proceso.serviceRestBase.page, proceso.serviceRestBase.response.totalPage);
			proceso.estado = ProcesoInfoTO.ESTADO_OK;
			proceso.isExito = true;
			// For example, at page 1 of totalPage 3 the row reads "Éxito descargando Productos
			// 1/3", then page becomes 2 and download 9 is requested again. At page 3 the entry
			// stays in ESTADO_OK.
			if (proceso.serviceRestBase.page < proceso.serviceRestBase.response.totalPage) {
				proceso.serviceRestBase.page++;
				proceso.estado = ProcesoInfoTO.ESTADO_DESCARGA;
				processAsync(proceso.processId);
			}
		}

		// Every completion lowers the counter once, matching the single raise in executeAsyncPre.
		adap.notifyDataSetChanged();
		removeContadorProcesos();
		Log.d(TAG, String.valueOf(accion));
	}

	/**
	 * Opens ModuloActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so Back does
	 * not return to the download screen.
	 */
	private void redireccionarResumen() {
		Intent intent = new Intent(this, ModuloActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Finds the entry for either a download id or its save id by comparing against processId and
	 * processId - DIFERENCIA. For example, 107 and 7 both return the Clientes entry. Returns null
	 * when no entry matches.
	 */
	private synchronized ProcesoInfoTO processById(int processId) {

		ProcesoInfoTO processSeleccionado = null;

		for (ProcesoInfoTO process : lista) {
			if (process.processId == processId || process.processId == processId - DIFERENCIA) {
				processSeleccionado = process;
				break;
			}
		}

		return processSeleccionado;
	}

	/**
	 * Draws one row per ProcesoInfoTO, showing its description, an icon for its state, and a retry
	 * button.
	 */
	public static class EfficientAdapter extends ArrayAdapter<ProcesoInfoTO> {

		private final Context context;
		private final List<ProcesoInfoTO> detalle;

		public EfficientAdapter(Context context,
				List<ProcesoInfoTO> detalle) {
			super(context, R.layout.descarga_content, detalle);
			this.detalle = detalle;
			this.context = context;

		}

		@Override
		public int getCount() {
			// A null list produces zero rows.
			return detalle == null ? 0 : detalle.size();
		}

		@Override
		public ProcesoInfoTO getItem(int position) {
			return detalle.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// A row is inflated and wired only when no recycled view is passed in; a recycled view
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.descarga_content, null);

				holder = new ViewHolder();
				holder.txtDescripcion = (TextView) convertView.findViewById(R.id.txtDescripcion);
				holder.imgEstado = (ImageView) convertView.findViewById(R.id.imgEstado);
				holder.btnProcesar = (ImageButton) convertView.findViewById(R.id.btnProcesar);

				// The listener is bound once per inflated view, so it reads the entry from the
				// text view's tag, which is reset on every bind, rather than capturing a position.
				// A recycled row therefore retries the entry it currently shows.
				holder.btnProcesar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProcesoInfoTO procesoInfoTO = (ProcesoInfoTO) holder.txtDescripcion.getTag();
						// The entry returns to the download state before the restart, so
						// processOk(int) treats the next callback as a download.
						procesoInfoTO.estado = ProcesoInfoTO.ESTADO_DESCARGA;
						// The context passed in process() is the activity itself, which is what
						// makes this cast hold.
						DescargaActivity descargaActivity = (DescargaActivity) context;
						descargaActivity.processAsync(procesoInfoTO.processId);
					}
				});

				convertView.setTag(holder);

				holder.txtDescripcion.setTag(detalle.get(position));
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.txtDescripcion.setTag(detalle.get(position));
			}

			// Bind the data efficiently with the holder.
			ProcesoInfoTO procesoInfoTO = getItem(position);
			holder.txtDescripcion.setText(procesoInfoTO.descripcion);

			// A state with no case here leaves whatever icon the recycled view already had.
			switch (procesoInfoTO.estado) {
				case ProcesoInfoTO.ESTADO_INICIO: {
					holder.imgEstado.setImageResource(R.drawable.icon_inicio);
					break;
				}
				case ProcesoInfoTO.ESTADO_DESCARGA: {
					holder.imgEstado.setImageResource(R.drawable.icon_rojo);
					break;
				}
				case ProcesoInfoTO.ESTADO_DB: {
					holder.imgEstado.setImageResource(R.drawable.icon_amarrillo);
					break;
				}
				case ProcesoInfoTO.ESTADO_ERROR: {
					holder.imgEstado.setImageResource(R.drawable.icon_error);
					break;
				}
				case ProcesoInfoTO.ESTADO_OK: {
					holder.imgEstado.setImageResource(R.drawable.icon_ok);
					break;
				}
				default:
					break;
			}

			// INVISIBLE rather than GONE keeps the row layout the same whether or not the button
			// shows.
			if (procesoInfoTO.estado == ProcesoInfoTO.ESTADO_ERROR) {
				holder.btnProcesar.setVisibility(View.VISIBLE);
			} else {
				holder.btnProcesar.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
		 */
		static class ViewHolder {
			TextView txtDescripcion;
			ImageView imgEstado;
			ImageButton btnProcesar;
		}

	}
}
