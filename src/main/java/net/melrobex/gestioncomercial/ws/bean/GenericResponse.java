/*
 * Adds nothing to ResponseBase; it serves as the common parent of the generic replies.
 */
package net.melrobex.gestioncomercial.ws.bean;

import net.melrobex.msoniclib.ws.ResponseBase;

public class GenericResponse extends ResponseBase{

}
