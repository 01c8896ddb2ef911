/*
 * Handles a tap on a chapter cell. It stores the one-based chapter in the picker and points the
 * verse page's adapter at that book and chapter. It then records the book, chapter and verse as
 * the activity's selection and moves the pager to the verse page. Without a pager, only the picker
 * chapter changes.
 */
package app.favorite.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.GotoActivity;

import yuku.alkitab.model.Book;

public class ChapterClickListener implements View.OnClickListener {
	public final VersePickerFragment.ChapterAdapter adapter;
	public final int chapterIndex;

	public ChapterClickListener(VersePickerFragment.ChapterAdapter adapter, int chapterIndex) {
		this.adapter = adapter;
		this.chapterIndex = chapterIndex;
	}

	@Override
	public void onClick(View view) {
		// chapterIndex is zero-based, so index 0 becomes chapter 1.
		adapter.picker.chapter = chapterIndex + 1;

		GotoActivity activity = (GotoActivity) adapter.picker.getActivity();
		Book activeBook = adapter.book;
		int activeChapter = adapter.picker.chapter;
		ViewPager viewPager = activity.viewPager;

		if (viewPager != null) {
			VersePickerFragment vp = (VersePickerFragment) activity.pagerAdapter.getFragment(2);

			// The initial verse is kept only when returning to the initial chapter while no
			// chapter was chosen from the book list. For example, with initial chapter 3 and verse
			// 16, tapping chapter 3 opens verse 16, and any other chapter starts at verse 1.
			int activeverse = !activity.chapterSelected && activeChapter == activity.initialChapter ? activity.initialVerse : 1;

			if (vp.verseAdapter != null) {
				vp.verseAdapter.book = activeBook;
				vp.verseAdapter.chapter = activeChapter;
				vp.verseAdapter.picker.verse = activeverse;
				vp.verseAdapter.notifyDataSetChanged();
			}

			activity.selectedBookId = activeBook.bookId;
			activity.selectedChapter = activeChapter;
			activity.selectedVerse = activeverse;
			// Moved once the choice is stored, as the page change redraws the tabs.
			viewPager.setCurrentItem(2);
		}

		// The chapter grid is refreshed even without a pager, so the new chapter still shows as
		// picked.
		adapter.notifyDataSetChanged();
	}
}
