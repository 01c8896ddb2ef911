/*
 * Feeds page-load progress from the WebView into the web detail screen's progress bar. Values
 * below 100 update the bar, and 100 hides it.
 */
package app.devotion.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

public class WebProgressClient extends WebChromeClient {
    public final DevotionDetailWebActivity activity;

    public WebProgressClient(DevotionDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden but its value is not set. DetailWebViewClient shows it again
        // when the next page starts.
        if (newProgress < 100) {
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
