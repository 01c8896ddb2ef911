/*
 * A book-picker page with a search box. A background task loads the current source's books and
 * attaches each book's count of completed chapters. It can also sort the books with their group
 * prefixes ignored, then hands them to BookAdapter. applyFilter narrows the adapter's list or
 * rebuilds it from allBooks. Tapping a row sends the book to the chapter and verse pages of the
 * hosting GotoActivity through showPassage. bookId marks the highlighted row, and navigating
 * chooses what a tap on that row does.
 */
package app.favorite.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import at.grabner.circleprogress.CircleProgressView;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;
import bible.index.BookNameTables;
import bible.index.SortableBook;
import bible.index.SortableBookComparator;
import app.devotion.paging.BasePagedFragment;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.GotoActivity;

import com.fw.basemodules.utils.OmAsyncTask;

import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.prefs.AppPrefs;
import yuku.afw.App;
import yuku.alkitab.model.Book;

public class BookSearchFragment extends BasePagedFragment {
	public int bookId;
	public int chapter;
	public int verse;
	/**
	 * This is the text of the last filter. Since every string starts with "", the first non-empty
	 * search narrows the list as it was loaded.
	 */
	public String query = "";

	/**
	 * This is set by any tap that opens a book at chapter 1. While it is true, a tap on the
	 * highlighted row also takes that path instead of going back to the starting passage.
	 */
	public boolean navigating;

	/**
	 * applyFilter fills this scratch list first, then copies it into the adapter's list.
	 */
	public List<Book> filteredBooks;
	/** Every book, in the order LoadBooksTask gave them. */
	public List<Book> allBooks;

	public EditText searchInput;
	public ListView listView;

	public BookAdapter adapter;

	public final static int ALL_BOOK_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without a bookId argument this is -1, which no row holds.
			bookId = bundle.getInt("bookId", -1);
			// When the argument is absent, chapter and verse default to 0.
			chapter = bundle.getInt("chapter");
			verse = bundle.getInt("verse");
		}

		filteredBooks = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cr, container, false);

		searchInput = (EditText) view.findViewById(R.id.xp);

		listView = (ListView) view.findViewById(R.id.y7);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Books load off the main thread. Until onPostExecute runs, adapter and allBooks stay
		// null, and the non-empty branch of applyFilter does nothing.
		new LoadBooksTask().execute(new Void[0]);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnKeyListener(new SearchKeyListener(this));
	}

	/**
	 * Text that extends the last query narrows the current list; any other text restarts from all
	 * books, because the current list was narrowed by the last query. E.g. "Ge" to "Gen" searches
	 * the current list, "Ge" to "G" or "Gen" to "Exo" searches all books.
	 */
	public static void applyFilter(BookSearchFragment fragment, String s) {

		if (TextUtils.isEmpty(s)) {
			// Empty text restores the full list only if a filter was active, which avoids a
			// refresh when the box was already empty.
			if (!TextUtils.isEmpty(fragment.query)) {
				// All books again, in the order they were loaded in.
				fragment.adapter.books.clear();
				fragment.adapter.books.addAll(fragment.allBooks);
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.query = s;
		} else {
			if(fragment.adapter != null) {
				List<Book> finderBooks;
				if (!s.startsWith(fragment.query)) {
					finderBooks = fragment.allBooks;
				} else {
					if (fragment.adapter.books == null) {
						fragment.adapter.books = Arrays.asList(DevotionHelper.currentSource.getBooks().clone());
					}
					finderBooks = fragment.adapter.books;
				}

				// Matches are collected in a separate list first because finderBooks may be the
				// adapter's own list, which is cleared below. Clearing it first would leave
				// nothing to search.
				fragment.filteredBooks.clear();
				if (finderBooks != null && finderBooks.size() > 0) {
					// For example, with Genesis and Exodus, typing "e" keeps both, since it
					// matches the lowercased names. Typing "ex" next searches only those two and
					// keeps Exodus.
					for (Book finderBook : finderBooks) {
						// Both sides are lowercased, so "gen" and "GEN" match "Genesis".
						if(finderBook.name.contains(s) || finderBook.name.toLowerCase().contains(s.toLowerCase())) {
							fragment.filteredBooks.add(finderBook);
						}
					}
				}

				fragment.adapter.books.clear();
				fragment.adapter.books.addAll(fragment.filteredBooks);
				fragment.adapter.notifyDataSetChanged();
				// The query is stored last, so the next call compares against the filter that
				// produced the list now shown.
				fragment.query = s;
			}
		}
	}

	/**
	 * These are the views of one row, looked up once per inflated row and kept in its tag so
	 * recycled rows can skip findViewById.
	 */
	public static class BookViewHolder {
		public TextView title;

		// progress ring
		public View progressContainer; // only visible when there's some progress
		public TextView percent;
		public CircleProgressView progressRing;

		// completed
		public ImageView checkMark;
	}

	/**
	 * Builds the full book list off the main thread. It attaches completed-chapter counts and,
	 * when the preference is on, sorts by names with their prefixes removed.
	 */
	public class LoadBooksTask extends OmAsyncTask {

		@Override
		public Object doInBackground(Object[] params) {
			List<Book> filteredBooks = new ArrayList<>();
			final Book[] books = DevotionHelper.currentSource.getBooks();
			BookRepository repository = DevotionHelper.getRepository();
			String versionId = DevotionHelper.currentName;
			final HashMap<Integer, Integer> chapterCounts = new HashMap<>();
			String[] columns = new String[]{"book_id", "count(chapter_id)"};
			// This returns one row per book_id with the count of completed chapters for the
			// current version. The loop reads the columns by index 0 and 1.
			Cursor cursor = repository.dbHelper.getReadableDatabase()
					.query("ChapterReadingProgress", columns, "(version_id=?) AND (is_completed=1)",
							new String[]{String.valueOf(versionId)}, "book_id", null, null);
			try {
				while (cursor.moveToNext()) {
					chapterCounts.put(cursor.getInt(0), cursor.getInt(1));
				}
			} finally {
				// The finally block closes the cursor even when reading a row throws.
				cursor.close();
			}
			// Store the completed chapter count in each book
			for (int i = 0; i < books.length; i++) {
				// The map is keyed by book_id. Books with no completed rows get 0.
				books[i].completedChapters = (chapterCounts.containsKey(books[i].bookId)) ? chapterCounts.get(books[i].bookId) : 0;
			}
			// This is the sorting preference. When it has not been set, it falls back to a boolean
			// resource.
			boolean differentiated = AppPrefs.getBoolean(App.context.getString(R.string.sg), App.context.getResources().getBoolean(R.bool.m));
			if (differentiated) {
				// sort by names with their group prefixes stripped
				String[] prefixes = BookNameTables.prefixes;

				SortableBook[] sortable_books = new SortableBook[books.length];

				for (int i = 0; i < books.length; i++) {
					SortableBook sb = new SortableBook();
					sortable_books[i] = sb;

					sb.book = books[i];
					sb.sortName = books[i].name;
					sb.group = 0;

					int bookId = books[i].bookId;
					// A bookId beyond the groupIndex table gets group 0, which keeps the whole
					// name for sorting.
					int group = bookId < BookNameTables.groupIndex.length ? BookNameTables.groupIndex[bookId] : 0;
					if (group > 0) {
						String prefix = BookNameTables.prefixes[group];
						// A name that starts with its group's prefix loses that prefix, and the
						// rest is trimmed. For example, prefix + " Kings" sorts as "Kings" with
						// that group.
						if (sb.sortName.startsWith(prefix)) {
							sb.sortName = books[i].name.substring(prefix.length()).trim();
							sb.group = group;
						} else {
							// The alternate prefix is tried only when the main prefix does not
							// match. When neither matches, group stays 0 and the full name is
							// used.
							prefix = BookNameTables.altPrefixes[group];
							if (books[i].name.startsWith(prefix)) {
								sb.sortName = books[i].name.substring(prefix.length()).trim();
								sb.group = group;
							}
						}
					}
				}

				// The order comes from SortableBookComparator. After sorting, only the book
				// references are copied out, in that order.
				Arrays.sort(sortable_books, new SortableBookComparator());

				Book[] differentiated_books = new Book[books.length];
				for (int i = 0, len = books.length; i < len; i++) {
					differentiated_books[i] = sortable_books[i].book;
				}

				filteredBooks.addAll(Arrays.asList(differentiated_books));
			} else {
				filteredBooks.addAll(Arrays.asList(books.clone()));
			}

			return filteredBooks;
		}

		@Override
		public void onPostExecute(Object result) {
			List<Book> filteredBooks = (List<Book>) result;
			// allBooks is a separate copy, so applyFilter can clear and refill the adapter's list
			// while the full list stays intact.
			allBooks = new ArrayList<>(filteredBooks);
			// The adapter shares the task's list object, which applyFilter then edits in place.
			adapter = new BookAdapter(filteredBooks);
			listView.setAdapter(adapter);
		}
	}

	public class BookAdapter extends BaseAdapter {
		public BookAdapter(List<Book> filteredBooks) {
			this.books = filteredBooks;
		}

		public List<Book> books;

		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they change whenever filtering changes the rows.
			return position;
		}

		/**
		 * The row of the book with this id, or -1 when it is not in the list.
		 */
		public int indexOfBookId(int bookId) {
			// A missing list counts as "not found", the same as a bookId that is absent.
			if (books == null) {
				return -1;
			}

			for (int i = 0, len = books.size(); i < len; i++) {
				Book book = books.get(i);
				if (book.bookId == bookId) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View target;
			final BookViewHolder holder;

			if (convertView == null) {
				holder = new BookViewHolder();

				target = LayoutInflater.from(getActivity()).inflate(R.layout.dy, parent, false);
				holder.title = (TextView) target.findViewById(R.id.ed);
				holder.progressContainer = target.findViewById(R.id.eg);
				holder.progressRing = (CircleProgressView) target.findViewById(R.id.ef);
				holder.percent = (TextView) target.findViewById(R.id.eh);
				holder.checkMark = (ImageView) target.findViewById(R.id.ee);

				target.setTag(holder);
			} else {
				target = convertView;
				holder = (BookViewHolder) target.getTag();
			}

			final Book book = books.get(position);
				String title = book.name;
			holder.title.setText(title);

			// Only the row at the index of bookId is highlighted. With bookId at -1, or a book
			// that has been filtered out, no row is.
			if (indexOfBookId(bookId) == position) {
				holder.title.setTextColor(ContextCompat.getColor(getActivity(), R.color.a5));
			} else {
				holder.title.setTextColor(ContextCompat.getColor(getActivity(), R.color.au));
			}

			// progress
			if (book.completedChapters == book.chapterCount && book.chapterCount > 0) { // completed
				// disable progress ring
				holder.progressContainer.setVisibility(View.GONE);
				// enable check mark
				holder.checkMark.setVisibility(View.VISIBLE);
			} else if (book.completedChapters > 0 && book.chapterCount > 0) {
				// enable progress ring and show progress
				holder.progressContainer.setVisibility(View.VISIBLE);
				//  disable check mark
				holder.checkMark.setVisibility(View.GONE);
				// set the progress
				int progress = book.completedChapters * 100 / book.chapterCount;
				// Integer division truncates, so 3 of 7 chapters gives 300 / 7 = 42, shown as
				// "42%". The chapterCount > 0 test above prevents a division by zero.
				holder.progressRing.setValue(progress);
				holder.percent.setText(progress + "%");
			} else {
				// disable progress ring
				holder.progressContainer.setVisibility(View.GONE);
				//  disable check mark
				holder.checkMark.setVisibility(View.GONE);
			}

			target.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Unless navigating is set, a tap on the highlighted row reopens the book with
					// chapterSelected false and reports the argument chapter and verse to the
					// activity, which must implement OnPageChangedListener. Any other tap opens
					// the book at chapter 1, verse 1.
					if (!navigating && indexOfBookId(bookId) == position) {
						showPassage(book, chapter, verse, false);
						navigating = false;
						((BasePagedFragment.OnPageChangedListener) getActivity()).onPageChanged(book.bookId, chapter, verse);
					} else {
						showPassage(book, 1, 1, true);
						navigating = true;
					}

					// bookId moves to the tapped book, and the refresh recolors the highlight.
					bookId = book.bookId;
					notifyDataSetChanged();
				}
			});

			return target;
		}

		public void showPassage(Book book, int chapter, int verse, boolean isChapterSelected) {
			GotoActivity activity = (GotoActivity) getActivity();
			ViewPager viewPager = activity.viewPager;
			// Without a pager nothing changes, not even chapterSelected or the stored selection.
			if (viewPager == null) return;

			// This is set first because the code below uses it to choose between the passed
			// chapter and verse and the activity's initial ones.
			activity.chapterSelected = isChapterSelected;

			// Page 1 is the chapter picker and page 2 the verse picker. Both are taken from the
			// pager adapter as VersePickerFragment.
			viewPager.setCurrentItem(1);
			activity.refreshTabs();

			VersePickerFragment cp = (VersePickerFragment) activity.pagerAdapter.getFragment(1);
			int activechapter = activity.chapterSelected ? chapter : activity.initialChapter;

			// A picker whose adapter is still null is skipped. The activity's selection below is
			// updated either way.
			if (cp.chapterAdapter != null) {
				final VersePickerFragment.ChapterAdapter cpAdapter = cp.chapterAdapter;
				cpAdapter.book = book;
				cpAdapter.picker.chapter = activechapter;
				// The chapter grid's read marks are reloaded in the background for the new book.
				cpAdapter.picker.new LoadReadMarksTask().execute(new Integer[]{book.bookId});
				cpAdapter.notifyDataSetChanged();
			}

			VersePickerFragment vp = (VersePickerFragment) activity.pagerAdapter.getFragment(2);

			activechapter = activity.chapterSelected ? chapter : activity.initialChapter;
			int activeverse = activity.chapterSelected ? verse : activity.initialVerse;

			if (vp.verseAdapter != null) {
				vp.verseAdapter.book = book;
				vp.verseAdapter.chapter = activechapter;
				vp.verseAdapter.picker.verse = activeverse;
				vp.verseAdapter.notifyDataSetChanged();
			}

			// The selection the activity keeps follows the same rule as the pickers: the passed
			// chapter and verse when chapterSelected is set, otherwise the initial ones.
			activity.selectedBookId = book.bookId;
			activity.selectedChapter = activity.chapterSelected ? chapter : activity.initialChapter;
			activity.selectedVerse = activity.chapterSelected ? verse : activity.initialVerse;
		}
	}
}
