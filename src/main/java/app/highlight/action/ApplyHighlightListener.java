/*
 * When a color is clicked, sets that highlight color on each selected verse of the current
 * chapter, or removes the highlight when the color is -1. Each verse's Marker rows are read and
 * then updated, inserted or deleted inside one database transaction. After that it posts a
 * SidebarCountEvent, refreshes the view and logs the click. A null or empty selection skips the
 * database work but still refreshes and logs.
 */
package app.highlight.action;

import de.greenrobot.event.EventBus;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util.Highlights;

import java.util.Date;

import app.settings.util.DevotionHelper;
import app.analytics.Analytics;
import app.data.holder.SidebarCountEvent;
import app.settings.util.repository.BookRepository;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Marker;

public class ApplyHighlightListener implements View.OnClickListener {
	public final VerseSelectionView.VerseSelectionHolder parent;
	public final int colorIndex;

	public ApplyHighlightListener(VerseSelectionView.VerseSelectionHolder parent, int colorIndex) {
		this.parent = parent;
		this.colorIndex = colorIndex;
	}

	@Override public void onClick(View v) {
		VerseSelectionView view = parent.view;
		if (view.selected == null || view.selected.len <= 0) {
			view.refresh();
			Analytics.logEvent(view.activity, "click", "highlight");
			return;
		}
		// Encodes book and chapter with verse 0, so each selected verse can be put into the low
		// byte below.
		int ariBc = AriEncoder.encode(view.book.bookId, view.chapter, 0);
		int colorRgb = parent.colors[colorIndex];

		// update the markers of all selected verses in a single transaction
		BookRepository repo = DevotionHelper.getRepository();
		SQLiteDatabase db = repo.dbHelper.getWritableDatabase();
		db.beginTransactionNonExclusive();
		try {
			// Reused for every verse: slot 0 is overwritten with that verse's code and slot 1
			// keeps the highlight kind code.
			String[] markerId_kind_args = DevotionHelper.CommonUtils.toStrings(null, Marker.Kind.highlight.code);
			for (int i = 0, len = view.selected.len; i < len; i++) {
				// Keeps the 0xffff00 bits of the chapter code and puts the verse's low 8 bits in
				// the lowest byte, so verse 300 would become 44 (300 & 0xff).
				int ari = (0xffff00 & ariBc) | (view.selected.buf[i] & 0xff);
				markerId_kind_args[0] = String.valueOf(ari);
				// Sorted newest first, so the row that is kept or changed is the most recently
				// modified one.
				Cursor cursor = db.query("Marker", null, "ari=? and kind=?", //
					markerId_kind_args, null, null, "modifyTime desc");
				try {
					if (cursor.moveToNext()) {
						Marker marker = BookRepository.markerFromCursor(cursor);
						marker.modifyTime = new Date();
						// A color of -1 means no color, so the existing highlight is deleted
						// instead of recolored.
						if (colorRgb != -1) {
							marker.caption = Highlights.encode(colorRgb);
							db.update("Marker", BookRepository.markerToValues(marker), //
								BaseColumns._ID + "=?", DevotionHelper.CommonUtils.toStrings(marker.id));
						} else {
							db.delete("Marker", BaseColumns._ID + "=?", DevotionHelper.CommonUtils.toStrings(marker.id));
						}
						// ensure only one exists; delete any additional rows
						while (cursor.moveToNext()) {
							db.delete("Marker", BaseColumns._ID + "=?", //
								DevotionHelper.CommonUtils.toStrings(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))));
						}
					} else {
						// If no row exists and the color is -1, there is nothing to remove and
						// nothing is written.
						if (colorRgb != -1) {
							Date now = new Date();
							Marker marker = Marker.createNewMarker(ari, Marker.Kind.highlight, Highlights.encode(colorRgb), 1, now, now);
							db.insert("Marker", null, BookRepository.markerToValues(marker));
						}
					}
				} finally {
					cursor.close();
				}
			}
			// Without this mark, endTransaction rolls back every change made in the loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		EventBus.getDefault().post(new SidebarCountEvent("highlight"));
		view.refresh();

		Analytics.logEvent(view.activity, "click", "highlight");
	}
}
