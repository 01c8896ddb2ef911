/*
 * Shows a grid of numbered cells for picking either a chapter of a book or a verse of a chapter,
 * chosen by the type argument. createArguments packs the book id, chapter, verse and type;
 * onCreate reads them back, and onActivityCreated then finds the matching book and attaches either
 * ChapterAdapter or VerseAdapter. In chapter mode a background LoadReadMarksTask fetches the
 * marked chapters and refreshes the grid when done. Taps go to ChapterClickListener or
 * VerseClickListener, one created per bound cell.
 */
package app.favorite.ui;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fw.basemodules.utils.OmAsyncTask;

import app.settings.util.DevotionHelper;
import app.devotion.paging.BasePagedFragment;

import io.pritador.daily_devotion.R;

import java.util.HashSet;

import yuku.alkitab.model.Book;

public class VersePickerFragment extends BasePagedFragment {

	/**
	 * The keys written here must match the ones onCreate reads back.
	 */
	public static Bundle createArguments(int bookId, int chapter, int verse, int type) {
		Bundle args = new Bundle();
		args.putInt("bookId", bookId);
		args.putInt("chapter", chapter);
		args.putInt("verse", verse);
		args.putInt("type", type);
		return args;
	}

	public RecyclerView recyclerView;
	public ChapterAdapter chapterAdapter;
	public VerseAdapter verseAdapter;
	public int bookId;
	public int chapter;
	public int verse;
	public int type;
	public Book book;
	public Book [] books;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs, container, false);

		recyclerView = view.findViewById(R.id.k_);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If no book has the requested id, book stays null and both adapters then report zero
		// cells.
		books = DevotionHelper.currentSource.getBooks();
		// Find the book whose id was passed in the arguments
		book = null;
		if (books != null) {
			for (int i = 0; i < books.length; i++) {
				if(books[i].bookId == bookId) {
					book = books[i];
					break;
				}
			}
		}

		// The column count comes from an integer resource, so it can differ by device
		// configuration.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.i)));

		// Type 1 shows the chapters of the book, type 2 the verses of the chapter
		if (type == 1) {
			// Storing chapterAdapter here lets LoadReadMarksTask deliver its result to it; a type
			// other than 1 or 2 attaches no adapter, leaving the grid empty.
			recyclerView.setAdapter(chapterAdapter = new ChapterAdapter(book));
		} else if (type == 2) {
			recyclerView.setAdapter(verseAdapter = new VerseAdapter(book, chapter));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			// A missing bookId becomes -1, which matches no book unless one has that id; missing
			// chapter, verse and type default to 0, and chapter 0 gives an empty verse grid.
			bookId = args.getInt("bookId", -1);
			chapter = args.getInt("chapter");
			verse = args.getInt("verse");
			type = args.getInt("type");
		}
	}

	/**
	 * Both grids share this cell layout; the int argument is the view type RecyclerView passes,
	 * which is unused because every cell looks the same.
	 */
	public abstract class BaseGridAdapter extends RecyclerView.Adapter {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			final View rowView = getActivity().getLayoutInflater().inflate(R.layout.reader_grid_cell, parent, false);
			final GridViewHolder holder = new GridViewHolder(rowView);
			holder.rowView = rowView;
			holder.numberText = rowView.findViewById(R.id.mb);
			holder.checkIcon = rowView.findViewById(R.id.ju);
			return holder;
		}
	}

	public class ChapterAdapter extends BaseGridAdapter {
		public Book book;
		public HashSet<Integer> readVerses;
		public final VersePickerFragment picker = VersePickerFragment.this;

		public ChapterAdapter(Book book) {
			this.book = book;
			// Marks load asynchronously, so the first binds show no check icons until
			// onPostExecute sets readVerses and refreshes.
			new LoadReadMarksTask().execute(new Integer[]{bookId});
		}

		public CharSequence getLabel(int position) {
			return String.valueOf(position + 1);
		}

		@Override
		public int getItemCount() {
			if (book != null) {
				return book.chapterCount;
			} else {
				return 0;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			GridViewHolder viewHolder = (GridViewHolder) holder;

			viewHolder.numberText.setText(getLabel(position));

			// The current chapter is highlighted: with chapter 3, the cell at position 2 is
			// selected and drawn in the highlight color.
			viewHolder.rowView.setSelected(chapter == position+1);
			// readVerses holds 1-based chapter numbers; the icon is hidden otherwise because
			// recycled cells may still show it.
			if (readVerses != null && (readVerses.contains(position+1))) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
				viewHolder.checkIcon.setSelected(chapter == position+1);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
			}
			viewHolder.numberText.setTextColor(ContextCompat.getColor(getActivity(), chapter == position + 1 ? R.color.sk : R.color.au));
			viewHolder.rowView.setOnClickListener(new ChapterClickListener(this, position));
		}
	}

	public class VerseAdapter extends BaseGridAdapter {
		public Book book;
		public int chapter;
		// Enclosing fragment, reached from VerseClickListener
		public final VersePickerFragment picker = VersePickerFragment.this;

		public VerseAdapter(Book book, int chapter) {
			this.book = book;
			this.chapter = chapter;
		}

		public CharSequence getLabel(int position) {
			return String.valueOf(position + 1);
		}

		@Override
		public int getItemCount() {
			// A chapter outside 1..book.verseCounts.length gives an empty grid. For example, chapter
			// 3 uses book.verseCounts[2].
			return (book != null && chapter-1 >= 0 && chapter-1 < book.verseCounts.length) ? book.verseCounts[chapter-1] : 0;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			GridViewHolder viewHolder = (GridViewHolder) holder;

			viewHolder.numberText.setText(getLabel(position));

			// Same highlighting as chapters, keyed on the fragment's verse field, which
			// VerseClickListener updates on a tap.
			viewHolder.rowView.setSelected(verse == position + 1);
			viewHolder.numberText.setTextColor(ContextCompat.getColor(getActivity(), verse == position + 1? R.color.sk : R.color.au));

			// Verse cells never carry read marks, but the icon is hidden explicitly since a
			// recycled cell could have it visible.
			viewHolder.checkIcon.setVisibility(View.GONE);

			// itemView is the same view as rowView, because the holder is built from rowView.
			viewHolder.itemView.setOnClickListener(new VerseClickListener(this, position));
		}
	}

	public class GridViewHolder extends RecyclerView.ViewHolder {
		public TextView numberText;
		public ImageView checkIcon;
		public View rowView;

		public GridViewHolder(View v) {
			super(v);
		}
	}

	// Loads the set of marked chapters of a book and hands it to the chapter adapter
	public class LoadReadMarksTask extends OmAsyncTask {
		@Override
		public Object doInBackground(Object... params) {
			// Uses the first passed id, falling back to the fragment's bookId when nothing was
			// passed.
			Integer[] firstParam = (Integer[]) params;
			return firstParam.length > 0 ? DevotionHelper.getRepository().getReadMarks(DevotionHelper.currentName, firstParam[0]) : DevotionHelper.getRepository().getReadMarks(DevotionHelper.currentName, bookId);
		}

		@Override
		public void onPostExecute(Object result) {
			HashSet<Integer> readVerses = (HashSet<Integer>) result;
			// If no chapter grid exists the loaded marks are discarded.
			if (chapterAdapter != null) {
				chapterAdapter.readVerses = readVerses;
				chapterAdapter.notifyDataSetChanged();
			}
		}
	}
}
