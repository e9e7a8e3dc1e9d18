/*
 * Holds the MAPS_RECEIVE permission name as a constant string under Manifest.permission.
 */
package net.melrobex.gestioncomercial;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "net.melrobex.gestioncomercial.permission.MAPS_RECEIVE";
    }
}
