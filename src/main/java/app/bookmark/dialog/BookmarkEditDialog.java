package app.bookmark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.settings.util.DevotionHelper;
import app.devotion.highlight.VerseSelectionView.Bookmarks.BookmarkChangeHandler;

import io.pritador.daily_devotion.R;

import java.util.Date;
import java.util.Objects;

import yuku.alkitab.model.Marker;

/**
 * Dialog for editing a bookmark caption. Confirming either updates the held marker or inserts a
 * new bookmark at bookId and verse.
 */
public class BookmarkEditDialog {
	public interface OnChangeListener {
	}
	
	public final Context context;
	public final Dialog dialog;
	public EditText textInput;
	public String originalText;
	public Marker marker; // nullable
	public int bookId;
	public int verse;
	
	public OnChangeListener listener;

	public BookmarkEditDialog(Context context, Marker marker, String originalText) {
		this.context = context;
		this.marker = null;

		// originalText must not be null. It fills the input and the title, and it is the fallback
		// caption.
		this.originalText = Objects.requireNonNull(originalText);
		
		// Inflate layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.cg, null);

		// Setup UI
		textInput = (EditText) view.findViewById(R.id.a0f);
		textInput.setText(originalText);
		
		MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(context);
		mDialogBuilder.customView(view, false);
		mDialogBuilder.O = -1;
		mDialogBuilder.i(Color.BLACK);
		mDialogBuilder.b = originalText;
		mDialogBuilder.g = GravityEnum.CENTER;
		
		mDialogBuilder.g(R.string.qj);
		
		mDialogBuilder.w = new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog  dialog, DialogAction which) {
				String text = textInput.getText().toString();
				// Whitespace-only text counts as empty, so "   " falls back to originalText and a
				// caption is never blank.
				if (text.length() == 0 || text.trim().length() == 0) {
					// we don't allow empty bookmark captions
					text = originalText;
				}
				Date now = new Date();
				// After the first insert, marker holds the returned row, so a later confirm
				// through the same dialog updates that row instead of inserting again.
				if (BookmarkEditDialog.this.marker != null) {
					BookmarkEditDialog.this.marker.caption = text;
					BookmarkEditDialog.this.marker.modifyTime = now;
					DevotionHelper.getRepository().updateMarker(BookmarkEditDialog.this.marker);
				} else { // new
					BookmarkEditDialog.this.marker = DevotionHelper.getRepository().insertMarker(BookmarkEditDialog.this.bookId, Marker.Kind.bookmark, text, BookmarkEditDialog.this.verse, now, now);
				}
				// The listener is optional. When set, it must be a BookmarkChangeHandler, or the
				// cast fails.
				if (listener != null) ((BookmarkChangeHandler) listener).onBookmarkChanged();
			}
		};

		mDialogBuilder.n = mDialogBuilder.a_4
				.getText(R.string.co);
		mDialogBuilder.x = new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				Marker deleting = null;
				if (deleting != null) {
					MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(
							context);
					mDialogBuilder.O = -1;
					mDialogBuilder.a(R.string.cj);
					mDialogBuilder.c(Color.BLACK);
					mDialogBuilder.g(R.string.ej);
					mDialogBuilder.w = new DeleteClickListener(
							BookmarkEditDialog.this, deleting);
					mDialogBuilder.f(R.string.co).h();
				}
			}
		};

		dialog = mDialogBuilder.h();
	}
}
