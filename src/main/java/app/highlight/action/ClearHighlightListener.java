/*
 * Deletes the highlight Marker rows of each selected verse in the current chapter, one delete per
 * verse with no shared transaction, then refreshes the selection view.
 */
package app.highlight.action;

import de.greenrobot.event.EventBus;
import android.view.View;

import app.settings.util.DevotionHelper;
import app.data.holder.SidebarCountEvent;
import app.settings.util.repository.BookRepository;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Marker;

public class ClearHighlightListener implements View.OnClickListener {
	public final VerseSelectionView.VerseSelectionHolder parent;

	public ClearHighlightListener(VerseSelectionView.VerseSelectionHolder parent) {
		this.parent = parent;
	}

	@Override public void onClick(View v) {
		VerseSelectionView view = parent.view;
		for (int i = 0, len = view.selected.len; i < len; i++) {
			int verse_1 = view.selected.buf[i];
			int ari = AriEncoder.encode(view.book.bookId, view.chapter, verse_1);
			BookRepository repo = DevotionHelper.getRepository();
			try {
				repo.dbHelper.getWritableDatabase()
					.delete("Marker", "ari=? and kind=?", DevotionHelper.CommonUtils.toStrings(ari, Marker.Kind.highlight.code));
			} catch (Exception ignored) {
			}
			// Posted inside the loop, so three selected verses give three events.
			EventBus.getDefault().post(new SidebarCountEvent("highlight"));
		}
		view.refresh();
	}
}
