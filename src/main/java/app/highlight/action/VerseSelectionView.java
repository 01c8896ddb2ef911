/*
 * Drives the reader's action panel for the selected verses. show copies the chapter view's
 * selection into selected as 1-based verse numbers and reveals the panel. Every button then works
 * from firstAri and verseCount. After a marker edit, refresh clears the chapter's selection,
 * reloads the chapter and hides the panel. The panel, the chapter view and all button listeners
 * are wired once, in the constructor.
 */
package app.highlight.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Date;

import app.bookmark.dialog.BookmarkEditDialog;
import app.data.holder.SidebarCountEvent;
import app.favorite.ui.ImageGalleryFragment;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ContainerActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;
import de.greenrobot.event.EventBus;
import io.pritador.daily_devotion.R;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Marker;
import yuku.alkitab.util.IntArrayList;

/**
 * The reader's panel for the selected verses: highlight in a colour or clear, bookmark, note,
 * image, copy, share, close.
 */
public class VerseSelectionView implements NewReadingActivity.BackHandler {
    public final Activity activity;
    public final View panel;
    public final BibleChapterView chapterView;
    /**
     * Shared by every colour button's listener; it points back to this view and carries the colour
     * table, which each button indexes by its position.
     */
    public final VerseSelectionHolder holder = new VerseSelectionHolder();
    /**
     * Set by show from the chapter view and read by firstAri, so show must run before any button
     * acts.
     */
    public Book book;
    public int chapter;
    /** 1-based verses, ascending. */
    public IntArrayList selected = new IntArrayList();

    public VerseSelectionView(Activity activity, View panel, BibleChapterView chapterView) {
        this.activity = activity;
        this.panel = panel;
        this.chapterView = chapterView;
        holder.view = this;
        // Four entries, one for each colour button below, in the same order.
        holder.colors = new int[]{0xfff59d, 0xa5d6a7, 0x90caf9, 0xf48fb1};
        int[] colorButtons = {R.id.selection_color_0, R.id.selection_color_1, R.id.selection_color_2, R.id.selection_color_3};
        for (int i = 0; i < colorButtons.length; i++) {
            View button = panel.findViewById(colorButtons[i]);
            // The stored values carry no alpha, so opaque alpha is ORed in for the button
            // background.
            button.setBackgroundColor(0xff000000 | holder.colors[i]);
            button.setOnClickListener(new ApplyHighlightListener(holder, i));
        }
        panel.findViewById(R.id.selection_clear).setOnClickListener(new ClearHighlightListener(holder));
        panel.findViewById(R.id.selection_close).setOnClickListener(new ChapterActionListener(chapterView));
        panel.findViewById(R.id.selection_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMarker(Marker.Kind.bookmark);
            }
        });
        panel.findViewById(R.id.selection_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMarker(Marker.Kind.note);
            }
        });
        panel.findViewById(R.id.selection_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = VerseSelectionView.this.activity;
                // The fragment class name, the first ari, the verse count and a title travel as
                // extras to ContainerActivity.
                activity.startActivity(new Intent(activity, ContainerActivity.class)
                        .putExtra("class", ImageGalleryFragment.class.getName())
                        .putExtra("ari", firstAri()).putExtra("count", verseCount())
                        .putExtra("title", activity.getString(R.string.images_backgrounds)));
            }
        });
        panel.findViewById(R.id.selection_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false copies the verses and passing true, below, shares them; both get
                // the same ari and span.
                DevotionHelper.copyOrShareVerses(VerseSelectionView.this.activity, firstAri(), verseCount(), false);
            }
        });
        panel.findViewById(R.id.selection_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevotionHelper.copyOrShareVerses(VerseSelectionView.this.activity, firstAri(), verseCount(), true);
            }
        });
    }

    /** Shows the panel for the verses selected in the chapter view. */
    public void show(BibleChapterView view) {
        book = view.book;
        chapter = view.chapter;
        // A fresh list is made, so no verse from an earlier show survives.
        selected = new IntArrayList();
        for (int verse0 : view.selectedVerses) {
            // The chapter view counts verses from 0 and the panel counts from 1, so index 0
            // becomes verse 1.
            selected.add(verse0 + 1);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Emptied so that editMarker finds no selection while the panel is hidden.
        selected = new IntArrayList();
        panel.setVisibility(View.GONE);
    }

    /** After a change of the markers: the chapter again, without selection. */
    public void refresh() {
        // Cleared before the reload so the reloaded chapter is drawn without a selection.
        chapterView.selectedVerses.clear();
        chapterView.reload();
        hide();
    }

    /** Back closes the panel first. */
    @Override
    public boolean handleBack() {
        if (panel.getVisibility() != View.VISIBLE) {
            // Not consumed here, so the activity's own back handling runs.
            return false;
        }
        chapterView.dismiss();
        hide();
        return true;
    }

    public int firstAri() {
        // Needs at least one selected verse; buf[0] is the lowest verse only while the list is
        // ascending.
        return AriEncoder.encode(book.bookId, chapter, selected.buf[0]);
    }

    /** From the first selected verse to the last. */
    public int verseCount() {
        // Counts the whole span, gaps included: verses 3, 5 and 7 give 7 - 3 + 1 = 5.
        return selected.buf[selected.len - 1] - selected.buf[0] + 1;
    }

    /** Opens the caption of the bookmark or note on the selected verses, a new one when there is none. */
    public void editMarker(final Marker.Kind kind) {
        // With nothing selected there is no ari to attach a marker to, so no dialog is built.
        if (selected.len == 0) {
            return;
        }
        int ari = firstAri();
        int count = verseCount();
        String reference = DevotionHelper.getVerseRange(ari, count);
        Marker marker = null;
        // An existing marker matches on its first verse only; its verse count is not compared, so
        // a marker on 3-5 is reused for a selection of 3-7.
        for (Marker existing : DevotionHelper.getRepository().listMarkers(kind, 0, "modifyTime", false)) {
            if (existing.ari == ari) {
                marker = existing;
                break;
            }
        }
        // Only notes get a new marker here; for a bookmark with no match, marker stays null and
        // the dialog gets just the reference.
        if (marker == null && kind == Marker.Kind.note) {
            // stored when the dialog is saved
            Date now = new Date();
            marker = Marker.createNewMarker(ari, kind, reference, count, now, now);
        }
        // The caption starts from the marker's own caption, or from the reference text when there
        // is no marker.
        BookmarkEditDialog dialog = new BookmarkEditDialog(activity, marker, marker != null ? marker.caption : reference);
        // ari and count are set even when a marker was found, so they follow the current
        // selection.
        dialog.ari = ari;
        dialog.verseCount = count;
        dialog.listener = new Bookmarks.BookmarkChangeHandler() {
            @Override
            public void onBookmarkChanged() {
                // kind is final so that this callback can read it. The event carries the kind's
                // name, and refresh then clears the selection and reloads the chapter.
                EventBus.getDefault().post(new SidebarCountEvent(kind.name()));
                refresh();
            }
        };
    }

    public static class VerseSelectionHolder {
        public VerseSelectionView view;
        /** rgb of each highlight colour; -1 clears. */
        public int[] colors;
    }

    /**
     * BookmarkChangeHandler adds onBookmarkChanged to the dialog's own listener interface.
     */
    public interface Bookmarks {
        interface BookmarkChangeHandler extends BookmarkEditDialog.OnChangeListener {
            void onBookmarkChanged();
        }
    }
}
