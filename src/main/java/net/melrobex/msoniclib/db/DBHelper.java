/*
 * Opens one SQLite file at DB_PATH/DATABASE_NAME with a use count, creating its tables from the
 * schema.sql asset when the file is missing. The static name and path must be set before the first
 * openDataBase(). Every openDataBase() must be paired with one close(), and getDataBase() and the
 * transaction wrappers work only between the two.
 */
package net.melrobex.msoniclib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Base de datos SQLite del archivo DB_PATH/DATABASE_NAME, creada desde assets/schema.sql. Una sola
 * instancia la comparten todos los hilos: cada openDataBase() cuenta un uso y close() solo cierra
 * cuando ya nadie la usa.
 */
public class DBHelper {

	public static int DATABASE_VERSION = 1;
	/**
	 * When true, the file is deleted once per DBHelper instance, on its first open, so each
	 * instance starts from a newly created schema.
	 */
	public static boolean REEMPLACE_DB_ALWAYS = false;
	public static String DATABASE_NAME;
	public static String DB_PATH;

	public static final String SCHEMA = "schema.sql";

	private final Context context;
	private SQLiteDatabase dataBase;
	/**
	 * Number of opens not yet matched by a close; the connection stays open while this is above
	 * zero.
	 */
	private int usos = 0;
	private boolean revisado = false;

	public DBHelper(Context context) {
		this.context = context;
	}

	public synchronized void openDataBase() throws Exception {
		if (dataBase == null) {
			File file = new File(DB_PATH, DATABASE_NAME);
			// revisado limits the delete to the first open, so a reopen after the count has
			// dropped to zero keeps the data.
			if (!revisado && REEMPLACE_DB_ALWAYS) {
				SQLiteDatabase.deleteDatabase(file);
			}
			revisado = true;
			// Existence is checked before openOrCreateDatabase creates the file, so only a file
			// missing at this point receives the schema.
			boolean nueva = !file.exists();
			file.getParentFile().mkdirs();
			dataBase = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (nueva) {
				crear(dataBase);
			}
		}
		usos++;
	}

	private void crear(SQLiteDatabase db) throws Exception {
		StringBuilder script = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SCHEMA), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines that start with -- are dropped, whole; a comment that follows SQL on
				// the same line is kept.
				if (!line.trim().startsWith("--")) {
					script.append(line).append('\n');
				}
			}
		} finally {
			reader.close();
		}
		// The statements and the version are set inside one transaction, so a failing statement
		// leaves no partial schema, and the exception still reaches the caller of openDataBase.
		db.beginTransaction();
		try {
			// The script is cut at every semicolon, including any inside quoted text, and blank
			// pieces such as the one after the final semicolon are skipped.
			for (String sql : script.toString().split(";")) {
				if (sql.trim().length() > 0) {
					db.execSQL(sql);
				}
			}
			db.setVersion(DATABASE_VERSION);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void close() {
		// A close with no matching open does nothing, because usos is already zero.
		if (usos > 0 && --usos == 0 && dataBase != null) {
			dataBase.close();
			dataBase = null;
		}
	}

	public synchronized SQLiteDatabase getDataBase() {
		return dataBase;
	}

	public Cursor rawQuery(String sql, String[] args) {
		return getDataBase().rawQuery(sql, args);
	}

	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}
}
