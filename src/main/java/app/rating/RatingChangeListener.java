/*
 * Runs on every rating change, whether made by the user or by code: the star count is shown as a
 * whole number, and the send control is enabled only for a rating above zero.
 */
package app.rating;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Shows the chosen number of stars and lets the rating be sent once there is one.
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView numberStar;
    public final TextView send;
    public final Activity activity;

    public RatingChangeListener(TextView numberStar, TextView send, Activity activity) {
        this.numberStar = numberStar;
        this.send = send;
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so a rating of 3.5 shows as 3.
        numberStar.setText(String.valueOf((int) rating));
        send.setEnabled(rating > 0);
    }
}
