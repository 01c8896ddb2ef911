/*
 * Handles a tap on one cell of the verse grid by recording the chosen verse in the picker
 * fragment, asking the hosting GotoActivity to open it, then logging an analytics event.
 */
package app.favorite.ui;

import android.view.View;

import app.analytics.Analytics;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.GotoActivity;

public class VerseClickListener implements View.OnClickListener {
	public final VersePickerFragment.VerseAdapter owner;
	public final int position;

	public VerseClickListener(VersePickerFragment.VerseAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Positions are 0-based and verses 1-based, so the cell at position 4 stores verse 5
		// before it is opened.
		this.owner.picker.verse = position + 1;
		((GotoActivity) this.owner.picker.getActivity()).openVerse(this.owner.book.bookId, this.owner.chapter, this.owner.picker.verse);
		Analytics.logEvent(this.owner.picker.getActivity(), "books", "verse");
	}
}
