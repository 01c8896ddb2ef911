/*
 * Routes a tap on the preview's close button to the gallery fragment's actionCallback, the same
 * callback that the backdrop calls.
 */
package app.favorite.ui;

import android.view.View;

import app.widget.PreviewZoom;

public class PreviewCloseClickListener implements View.OnClickListener {
	public final ImageGalleryFragment host;

	public PreviewCloseClickListener(ImageGalleryFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// The callback is read at click time. While it is null, clicks do nothing.
		PreviewZoom callback = host.actionCallback;
		if (callback != null) {
			callback.onAction();
		}
	}
}
