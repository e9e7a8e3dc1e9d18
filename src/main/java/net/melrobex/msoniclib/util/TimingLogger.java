/*
 * Declares a public class whose only members are those inherited from Object.
 */
package net.melrobex.msoniclib.util;

public class TimingLogger {

}
