/*
 * WebView that catches a NullPointerException from loadUrl and any Throwable from
 * setOverScrollMode, printing the stack trace instead of passing it on.
 */
package app.highlight.action;

import android.content.Context;
import android.webkit.WebView;

public class SafeWebView extends WebView {

	public SafeWebView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		try {
			super.loadUrl(url);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOverScrollMode(int mode) {
		try {
			super.setOverScrollMode(mode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
