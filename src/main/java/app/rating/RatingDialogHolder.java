/*
 * Shares one dialog reference through a static field; null means no rating dialog is held.
 */
package app.rating;

import app.dialog.PopupDialog;

/**
 * The rating dialog now shown from the drawer.
 */
public class RatingDialogHolder {
    public static PopupDialog current;
}
