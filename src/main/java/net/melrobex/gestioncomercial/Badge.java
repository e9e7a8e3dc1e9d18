/*
 * Declares an empty public class with no fields or methods.
 */
package net.melrobex.gestioncomercial;

public class Badge {
}
