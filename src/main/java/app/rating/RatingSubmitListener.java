/*
 * On click, the dialog is dismissed first through RatingCancelListener, and then the bar's rating
 * picks the route. A rating of 4 or more, 4.5 included, opens the store link built from the
 * package name. A rating of 3.5 or less goes to the feedback helper, with a text formatted from a
 * string resource and the app name.
 */
package app.rating;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import app.base.FeedbackHelper;
import app.color.AppNameUtils;
import app.settings.util.DevotionHelper;
import io.pritador.daily_devotion.R;

/**
 * Sends the rating: four or five stars open the app's store page, fewer open the feedback mail.
 */
public class RatingSubmitListener implements View.OnClickListener {
    public final RatingBar ratingBar;
    public final Activity activity;

    public RatingSubmitListener(RatingBar ratingBar, Activity activity) {
        this.ratingBar = ratingBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RatingCancelListener().onClick(v);
        if (ratingBar.getRating() >= 4) {
            DevotionHelper.CommonUtils.openInStore(activity, "market://details?id=" + activity.getPackageName());
        } else {
            FeedbackHelper.sendFeedback(activity, activity.getString(R.string.i7, AppNameUtils.getAppName(activity)));
        }
    }
}
