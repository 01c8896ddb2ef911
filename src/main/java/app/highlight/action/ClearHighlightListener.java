package app.highlight.action;

import android.view.View;

import app.settings.util.DevotionHelper;
import app.data.holder.TextHolder;
import app.settings.util.repository.BookRepository;
import common.verse.util.AriEncoder;
import yuku.alkitab.model.Marker;

public class ClearHighlightListener implements View.OnClickListener {
	public final VerseSelectionView.VerseSelectionHolder parent;

	public ClearHighlightListener(VerseSelectionView.VerseSelectionHolder parent) {
		this.parent = parent;
	}

	@Override public void onClick(View v) {
		VerseSelectionView view = parent.view;
		for (int i = 0, len = view.selected.b; i < len; i++) {
			int verse_1 = view.selected.a[i];
			int ari = AriEncoder.encode(view.book.bookId, view.chapter, verse_1);
			BookRepository repo = DevotionHelper.getRepository();
			// Each verse is deleted on its own, outside any transaction. A failing delete is
			// ignored and the remaining verses are still cleared.
			try {
				repo.dbHelper.getWritableDatabase()
					.delete("Marker", "ari=? and kind=?", DevotionHelper.CommonUtils.toStrings(ari, Marker.Kind.highlight.code));
			} catch (Exception ignored) {
			}
			// Posted once per verse, not once per click.
			g.a.a.c_2.b().e(new TextHolder("highlight"));
		}
		view.refresh();
	}
}
