/*
 * Builds the feedback mail intent and reads the app's version name.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import io.pritador.daily_devotion.R;

/**
 * The drawer's feedback row: a mail to the app's feedback address.
 */
public class FeedbackHelper {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands in when the package is not found.
            return "";
        }
    }

    /** Opens the mail app with the feedback address and the given subject. */
    public static void sendFeedback(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Unlike Analytics.shareText, no new-task flag is added, so context must be an Activity.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.z5)));
    }
}
