/*
 * Defines two shared int constants: DB_NO_TIENECAMBIOS is 0, DB_TIENECAMBIOS is 1.
 */
package net.melrobex.gestioncomercial;

public class Constantes {

    public static final int DB_NO_TIENECAMBIOS = 0;
    public static final int DB_TIENECAMBIOS = 1;
}
