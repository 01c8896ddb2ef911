/*
 * On click, dismisses the dialog held in RatingDialogHolder.current; when nothing is held, the
 * click does nothing.
 */
package app.rating;

import android.view.View;

/**
 * Closes the rating dialog.
 */
public class RatingCancelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (RatingDialogHolder.current != null) {
            RatingDialogHolder.current.dialog.dismiss();
        }
    }
}
