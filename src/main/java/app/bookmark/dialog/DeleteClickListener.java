/*
 * Handles the confirm button of the delete prompt. It removes one marker from the repository by
 * its id, then tells the owning dialog's listener, if one is set, that bookmarks changed.
 */
package app.bookmark.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.settings.util.DevotionHelper;
import app.highlight.action.VerseSelectionView.Bookmarks.BookmarkChangeHandler;

import yuku.alkitab.model.Marker;

public class DeleteClickListener implements MaterialDialog.SingleButtonCallback {
	public final BookmarkEditDialog parent;
	public final Marker marker;
	
	public DeleteClickListener(BookmarkEditDialog parent, Marker marker) {
		this.parent = parent;
		this.marker = marker;
	}

	@Override
	public void onClick(MaterialDialog  dialog,
			DialogAction which) {
		DevotionHelper.getRepository().deleteMarkerById(marker.id);
		// parent.listener is read at click time, so a listener set after the prompt opened is
		// still notified.
		if (parent.listener != null) {
			((BookmarkChangeHandler) parent.listener).onBookmarkChanged();
		}
	}
}
