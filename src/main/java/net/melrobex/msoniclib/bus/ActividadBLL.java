/*
 * Saves a transaction through ActividadDAO between opening and closing the database.
 */
package net.melrobex.msoniclib.bus;

import com.google.inject.Inject;

import net.melrobex.msoniclib.dao.ActividadDAO;
import net.melrobex.msoniclib.db.DBHelper;
import net.melrobex.msoniclib.entity.TransacctionTO;

import org.apache.log4j.Logger;

public class ActividadBLL {

	@Inject
	protected ActividadDAO actividadDAO;
	@Inject
	protected DBHelper dbHelper;

	private final Logger log = Logger.getLogger(ActividadBLL.class);

	public void save(TransacctionTO transacctionTO) {
		log.debug("begin save");
		try {
			dbHelper.openDataBase();
			this.actividadDAO.save(transacctionTO);
		} catch (Exception ex) {
			log.error(ex);
		} finally {
			// Runs even when opening or saving failed. Because the exception is only logged, save
			// never tells its caller whether saving worked.
			dbHelper.close();
		}
		log.debug("begin save end");		
	}
}
