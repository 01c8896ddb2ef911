/*
 * An empty interface: it declares no methods, fields or constants.
 */
package app.reminder.marker;

public interface MarkerSku {
}
