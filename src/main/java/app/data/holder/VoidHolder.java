/*
 * Has no members beyond the implicit no-argument constructor.
 */
package app.data.holder;

public class VoidHolder {
}
