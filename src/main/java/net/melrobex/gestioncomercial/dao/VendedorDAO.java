/*
 * Builds a seller's dashboard. Each vendedorDashboard row for the given seller and parent goal
 * line is joined to its metaVendedor goal and turned into a VendedorDashboardTO, and the list
 * follows the goal's orden.
 */
package net.melrobex.gestioncomercial.dao;

import android.database.Cursor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.melrobex.gestioncomercial.to.VendedorDashboardTO;
import net.melrobex.msoniclib.db.DBHelper;

public class VendedorDAO {

	@Inject
	DBHelper dbHelper;

	public List<VendedorDashboardTO> listDashboard(long codigoVendedor,
			long idmetalineapadre) {

		// M.meta is renamed descripcion, so the cursor column named meta is only D.meta, the
		// numeric target. The inner join drops dashboard rows that have no matching goal.
		String SQL = "SELECT D.idMeta,M.meta as descripcion,D.meta,D.avanceTotal,D.pendienteTotal,D.avanceTotalPorcentaje FROM vendedorDashboard D inner join metaVendedor M on d. idMeta = M.id where D.idVendedor= ? and idMetaLineaPadre = ? order by M.orden";

		// Both numbers are passed as text because rawQuery accepts only String arguments.
		Cursor cur = dbHelper.rawQuery(SQL, new String[] {
				String.valueOf(codigoVendedor),
				String.valueOf(idmetalineapadre) });

		// Stays empty when no rows match, and is never null.
		List<VendedorDashboardTO> detalle = new ArrayList<VendedorDashboardTO>();
		while (cur.moveToNext()) {
			VendedorDashboardTO vendedorDashboard = new VendedorDashboardTO();
			vendedorDashboard.metaId = cur.getInt(cur.getColumnIndex("idMeta"));
			vendedorDashboard.descripcion = cur.getString(cur
					.getColumnIndex("descripcion"));

			vendedorDashboard.meta = cur.getDouble(cur.getColumnIndex("meta"));
			vendedorDashboard.avanceTotal = cur.getDouble(cur
					.getColumnIndex("avanceTotal"));
			vendedorDashboard.pendienteTotal = cur.getDouble(cur
					.getColumnIndex("pendienteTotal"));

			vendedorDashboard.avanceTotalPorcentaje = cur.getDouble(cur
					.getColumnIndex("avanceTotalPorcentaje"));

			detalle.add(vendedorDashboard);
		}

		cur.close();
		return detalle;
	}

}
