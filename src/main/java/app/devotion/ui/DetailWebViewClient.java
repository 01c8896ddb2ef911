/*
 * Drives the devotion web page's progress bar from WebView page events. The bar is shown when a
 * page starts. It is hidden when the page finishes or a load error is reported. HTTP error
 * responses leave the bar as it is.
 */
package app.devotion.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity;

public class DetailWebViewClient extends WebViewClient {
    public final DevotionDetailWebActivity activity;

    public DetailWebViewClient(DevotionDetailWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the bar even if WebProgressClient never reached 100.
     */
    public void onPageFinished(WebView webView, String str) {
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the bar again for every new page, including redirects and in-page navigations that
     * start a load.
     */
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The request-based overload is used on newer API levels. The int-based overload below covers
     * older ones, and both hide the bar.
     */
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Intentionally empty: an HTTP error status does not hide the bar, so onPageFinished must do
     * that.
     */
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

    }

    /**
     * Defers to the WebViewClient default, which cancels the load on an SSL error.
     */
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
