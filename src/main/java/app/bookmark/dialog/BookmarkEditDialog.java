/*
 * Shows a caption editor for one bookmark, titled with the original caption. Confirming saves the
 * typed caption through the repository, and the negative button opens a second prompt that asks
 * before deleting. The constructor builds and shows the dialog at once. ari and verseCount are
 * read only when the confirm button is clicked, so callers can set them after construction. After
 * an insert the dialog keeps the returned marker, and the listener, when set, is told after every
 * save or delete.
 */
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
import app.highlight.action.VerseSelectionView.Bookmarks.BookmarkChangeHandler;

import io.pritador.daily_devotion.R;

import java.util.Date;
import java.util.Objects;

import yuku.alkitab.model.Marker;

/**
 * Dialog for editing a bookmark caption. Confirming either updates the held marker or inserts a
 * new bookmark at ari on verseCount verses.
 */
public class BookmarkEditDialog {
	public interface OnChangeListener {
	}
	
	public final Context context;
	public final Dialog dialog;
	public EditText textInput;
	public String originalText;
	public Marker marker; // nullable
	/** Where a new bookmark goes. */
	public int ari;
	public int verseCount;
	
	/**
	 * This is notified after each update, insert or confirmed delete. When it is null, nothing is
	 * notified.
	 */
	public OnChangeListener listener;

	public BookmarkEditDialog(Context context, Marker marker, String originalText) {
		this.context = context;
		this.marker = marker;

		// The original text is both the title and the fallback caption, so a null value throws
		// here before any view is built.
		this.originalText = Objects.requireNonNull(originalText);
		
		// Inflate layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.cg, null);

		// Setup UI
		textInput = (EditText) view.findViewById(R.id.a0f);
		textInput.setText(originalText);
		
		MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(context);
		mDialogBuilder.customView(view, false);
		mDialogBuilder.backgroundColor(Color.WHITE);
		mDialogBuilder.titleColor(Color.BLACK);
		mDialogBuilder.title(originalText);
		mDialogBuilder.titleGravity(GravityEnum.CENTER);
		
		mDialogBuilder.positiveText(R.string.qj);
		
		mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog  dialog, DialogAction which) {
				String text = textInput.getText().toString();
				// Input made only of spaces, such as "   ", counts as empty, so the caption goes
				// back to originalText.
				if (text.length() == 0 || text.trim().length() == 0) {
					// we don't allow empty bookmark captions
					text = originalText;
				}
				// One timestamp is used for the update's modifyTime, and for both the create time
				// and modify time of an insert.
				Date now = new Date();
				if (BookmarkEditDialog.this.marker != null) {
					BookmarkEditDialog.this.marker.caption = text;
					BookmarkEditDialog.this.marker.modifyTime = now;
					DevotionHelper.getRepository().updateMarker(BookmarkEditDialog.this.marker);
				} else { // new
					// Keeping the returned marker means a second confirm on this dialog updates
					// that bookmark instead of inserting another one.
					BookmarkEditDialog.this.marker = DevotionHelper.getRepository().insertMarker(BookmarkEditDialog.this.ari, Marker.Kind.bookmark, text, BookmarkEditDialog.this.verseCount, now, now);
				}
				if (listener != null) ((BookmarkChangeHandler) listener).onBookmarkChanged();
			}
		});

		mDialogBuilder.negativeText(R.string.co);
		mDialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// Only a stored marker can be deleted; a new one has nothing to delete.
				Marker deleting = BookmarkEditDialog.this.marker != null && BookmarkEditDialog.this.marker.id != 0 ? BookmarkEditDialog.this.marker : null;
				// When there is no stored marker, no prompt is shown and nothing is deleted.
				if (deleting != null) {
					MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(
							context);
					mDialogBuilder.backgroundColor(Color.WHITE);
					mDialogBuilder.content(R.string.cj);
					mDialogBuilder.contentColor(Color.BLACK);
					mDialogBuilder.positiveText(R.string.ej);
					// The delete prompt's confirm button removes this marker by its id and
					// notifies this dialog's listener.
					mDialogBuilder.onPositive(new DeleteClickListener(
							BookmarkEditDialog.this, deleting));
					mDialogBuilder.negativeText(R.string.co).show();
				}
			}
		});

		dialog = mDialogBuilder.show();
	}
}
