/*
 * Opens the Bible reader and the screens it starts, under Robolectric: go-to, search, versions,
 * marker list and image gallery. Each screen is built from the intent the previous one recorded,
 * and results go back through onNewIntent or a new reader. setUp clears the repository, version
 * and ad state left by earlier tests. tapVerse puts the text cursor inside a verse and clicks,
 * which is how the chapter view picks verses for the selection panel. The last tests check the ari
 * packing, reference parsing and chapter-progress counting directly.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import ad.cache.AdCache;
import ad.manager.AdLoader2;
import app.ads.nativead.AdVisibilityBus;
import app.favorite.ui.BookSearchFragment;
import app.favorite.ui.ImageGalleryFragment;
import app.favorite.ui.VersePickerFragment;
import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import bible.index.VerseReference;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioPlayActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;
import io.pritador.daily_devotion.R;
import reader.launch.core.ReaderIntents;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Marker;

/**
 * The Bible reader and its screens, opened the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Zero-based book id of John; Genesis is 0 in these tests.
     */
    private static final int JOHN = 42;

    @Before
    public void setUp() {
        // Singletons from an earlier test hold that test's database and version.
        DevotionHelper.repository = null;
        // The current version's source and name are static, so a version chosen in one test would
        // otherwise carry into the next.
        DevotionHelper.currentSource = null;
        DevotionHelper.currentName = null;
        // and that test's ads
        AdCache.instance = null;
        AdLoader2.pendingLoads.clear();
        // Publishes "not visible" so no ad is treated as on screen because of an earlier test.
        AdVisibilityBus.visibilitySubject.onNext(false);
    }

    /**
     * Idles the main looper, then checks the condition, sleeping 20 ms between rounds. After 500
     * rounds, about 10 s, it fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static NewReadingActivity reader(Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(NewReadingActivity.class, intent).setup().get();
    }

    private static String text(NewReadingActivity activity) {
        return activity.chapterView.textView.getText().toString();
    }

    /** Taps into the verse the way a finger does: the cursor lands inside it, then the click. */
    private static void tapVerse(BibleChapterView view, int verse) {
        // verseStarts is zero-based, so verse n starts at buf[n - 1]. Three characters past that
        // start is inside the verse text for one- and two-digit numbers, as in "16 For".
        Selection.setSelection((Spannable) view.textView.getText(), view.verseStarts.buf[verse - 1] + 3);
        view.textView.performClick();
    }

    @Test
    public void theReaderShowsAChapterMovesToTheNextAndReopensThere() {
        // The target verse is zero-based: verse 16 is 15. John 3 holds 36 verses.
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(JOHN, 3, 16)));
        assertEquals("John 3", activity.bookButton.getText().toString());
        assertTrue(text(activity).contains("16 For God so loved the world"));
        assertEquals(36, activity.chapterView.verseCount);
        assertEquals(15, activity.chapterView.targetVerse);

        // Next moves to chapter 4, whose text starts at verse 1.
        activity.findViewById(R.id.reader_next).performClick();
        assertEquals(4, activity.currentChapter);
        assertTrue(text(activity).startsWith("1 When therefore the LORD knew"));
        // The reader keeps its position, so the no-argument intent built next reopens at John 4.
        activity.finish();

        // the home screen's entry opens the last position
        NewReadingActivity again = reader(ReaderIntents.createIntent());
        assertEquals("John 4", again.bookButton.getText().toString());
    }

    @Test
    public void theAudioButtonOpensTheAudioBibleAtTheBookBeingRead() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(JOHN, 3, 16)));
        activity.findViewById(R.id.reader_audio).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), started.getComponent().getClassName());
        // The audio screen gets the same zero-based book id and the "KJV" translation name.
        assertEquals(JOHN, started.getIntExtra("bookIndex", -1));
        assertEquals("KJV", started.getStringExtra("translationName"));
    }

    @Test
    public void aCompletedChapterIsCountedOnceAndItsProgressStopsAt100() {
        // Obadiah has one chapter: the first tap completes the book, a repeated tap must not pass 100%.
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(30, 1, 1)));
        // The book's only chapter completes it, so the bar shows 100. The second tap keeps it at
        // 100.
        activity.findViewById(R.id.reader_complete).performClick();
        assertTrue(activity.completePresenter.view.isVisible());
        assertEquals(100, activity.completePresenter.view.progressBar.getProgress());
        activity.findViewById(R.id.reader_complete).performClick();
        assertEquals(100, activity.completePresenter.view.progressBar.getProgress());
        // One read mark for book 30, but a read time of 2: each tap adds to read time, while the
        // chapter mark is stored once.
        assertEquals(1, DevotionHelper.getRepository().getReadMarks(DevotionHelper.currentName, 30).size());
        assertEquals(2, DevotionHelper.getRepository().getReadTime());
    }

    @Test
    public void doneShowsTheOverlayOverTheChapterAndBackThenLeaves() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(JOHN, 3, 1)));
        activity.findViewById(R.id.reader_complete).performClick();
        assertTrue(activity.completePresenter.view.overlay.isShown());
        // Moves the main looper clock 3.5 s, so work the overlay posts with a delay has run before
        // Back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));

        // Back closes the overlay's popup ad, then the overlay, then shows the back ad once
        View backAd = null;
        // Three Backs in a row. backAd is reread after each, so the value tested is the view
        // present after the third.
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
            backAd = activity.completePresenter.session.secondaryAd.container.adView;
        }
        assertFalse(activity.completePresenter.view.isVisible());
        assertTrue(backAd != null && backAd.isShown());
        assertFalse(activity.isFinishing());
        // A fourth Back, with nothing left to close, finishes the reader.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goToOpensTheChosenVerse() throws Exception {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        activity.bookButton.performClick();
        Intent gotoIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GotoActivity.class.getName(), gotoIntent.getComponent().getClassName());

        // The go-to screen is built from the recorded intent, as the framework would start it.
        final GotoActivity goTo = Robolectric.buildActivity(GotoActivity.class, gotoIntent).setup().get();
        final BookSearchFragment books = (BookSearchFragment) goTo.pagerAdapter.getFragment(0);
        // The book adapter is created asynchronously, so the test waits before using it.
        waitFor(() -> books.adapter != null);
        // Unfiltered, row 42 is John. Tapping it moves the pager to the chapter page.
        books.adapter.getView(JOHN, null, books.listView).performClick();
        assertEquals(1, goTo.viewPager.getCurrentItem());

        VersePickerFragment chapters = (VersePickerFragment) goTo.pagerAdapter.getFragment(1);
        // Twenty-one chapters. Positions are zero-based, so binding position 2 gives the cell for
        // chapter 3.
        assertEquals(21, chapters.chapterAdapter.getItemCount());
        RecyclerView.ViewHolder chapterCell = chapters.chapterAdapter.onCreateViewHolder(chapters.recyclerView, 0);
        chapters.chapterAdapter.onBindViewHolder(chapterCell, 2);
        chapterCell.itemView.performClick();
        assertEquals(2, goTo.viewPager.getCurrentItem());
        // After the choice, tab 1 shows goto_chapter formatted with 3.
        assertEquals(goTo.getString(R.string.goto_chapter, 3), goTo.tabs[1].getText().toString());

        VersePickerFragment verses = (VersePickerFragment) goTo.pagerAdapter.getFragment(2);
        // Thirty-six verses. Position 15 is verse 16.
        assertEquals(36, verses.verseAdapter.getItemCount());
        RecyclerView.ViewHolder verseCell = verses.verseAdapter.onCreateViewHolder(verses.recyclerView, 0);
        verses.verseAdapter.onBindViewHolder(verseCell, 15);
        verseCell.itemView.performClick();

        // The go-to screen returns an intent carrying the ari and finishes. onNewIntent retargets
        // the existing reader, without a new activity.
        Intent opened = shadowOf(goTo).getNextStartedActivity();
        assertEquals(AriEncoder.encode(JOHN, 3, 16), opened.getIntExtra("ari", 0));
        assertTrue(goTo.isFinishing());
        activity.onNewIntent(opened);
        assertEquals("John 3", activity.bookButton.getText().toString());
        assertEquals(15, activity.chapterView.targetVerse);
    }

    @Test
    public void goToFindsTheCurrentBookInAFilteredListAndAnotherChapterStartsAtVerse1() throws Exception {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(JOHN, 3, 16)));
        activity.bookButton.performClick();
        GotoActivity goTo = Robolectric.buildActivity(GotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        BookSearchFragment books = (BookSearchFragment) goTo.pagerAdapter.getFragment(0);
        waitFor(() -> books.adapter != null);
        // text that does not extend the last one searches all books
        books.searchInput.setText("Gen");
        // "Exo" does not extend "Gen", so the filter runs over every book again and matches only
        // Exodus.
        books.searchInput.setText("Exo");
        assertEquals(1, books.adapter.getCount());
        assertEquals("Exodus", ((Book) books.adapter.getItem(0)).name);

        // John, the current book, in a list shorter than its id: its row is the current one
        books.searchInput.setText("Jo");
        // indexOfBookId turns id 42 into its row in the filtered list. Tapping it selects the
        // reader's current chapter, 3.
        int row = books.adapter.indexOfBookId(JOHN);
        assertEquals("John", ((Book) books.adapter.getItem(row)).name);
        books.adapter.getView(row, null, books.listView).performClick();
        assertEquals(3, goTo.selectedChapter);

        // another chapter of it starts at verse 1
        VersePickerFragment chapters = (VersePickerFragment) goTo.pagerAdapter.getFragment(1);
        RecyclerView.ViewHolder chapterCell = chapters.chapterAdapter.onCreateViewHolder(chapters.recyclerView, 0);
        // Position 4 is chapter 5. Because it differs from the current chapter, the selected verse
        // resets to 1.
        chapters.chapterAdapter.onBindViewHolder(chapterCell, 4);
        chapterCell.itemView.performClick();
        assertEquals(5, goTo.selectedChapter);
        assertEquals(1, goTo.selectedVerse);
    }

    @Test
    public void verseMarkupIsStrippedWhenTheTextEndsWithItsMark() {
        // No @ is left: the leading code vanishes, the one between the words leaves a single
        // space, and the closing @ is dropped.
        assertEquals("Hello world", DevotionHelper.CommonUtils.stripMarkup("@0Hello@1world@"));
    }

    @Test
    public void aHighlightIsStoredAndShownAgainAfterReopening() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        View panel = activity.findViewById(R.id.selection_panel);
        // Tapping verse 3 opens the selection panel. Color 0 stores a highlight and hides the
        // panel.
        tapVerse(activity.chapterView, 3);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.selection_color_0).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing and reopening at the same place shows that the highlight is read back from the
        // store, not kept in memory.
        activity.finish();

        NewReadingActivity again = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        Spanned shown = (Spanned) again.chapterView.textView.getText();
        BackgroundColorSpan[] spans = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        // Exactly one background span, in 0xfffff59d, starting at verse 3's text.
        assertEquals(1, spans.length);
        assertEquals(0xfffff59d, spans[0].getBackgroundColor());
        assertTrue(shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString().startsWith("3 And God said"));

        tapVerse(again.chapterView, 3);
        // Clearing the selected verse removes the highlight from the store.
        again.findViewById(R.id.selection_clear).performClick();
        assertEquals(0, DevotionHelper.getRepository().listMarkers(Marker.Kind.highlight, 0, "ari", true).size());
    }

    @Test
    public void aBookmarksCaptionIsKeptAndEditedInPlace() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        tapVerse(activity.chapterView, 1);
        activity.findViewById(R.id.selection_bookmark).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The caption field a0f starts with the verse reference.
        assertEquals("Genesis 1:1", ((EditText) dialog.findViewById(R.id.a0f)).getText().toString());
        ((EditText) dialog.findViewById(R.id.a0f)).setText("Creation");
        dialog.positiveButton.performClick();

        // the same verse again: the dialog edits the bookmark it is given
        tapVerse(activity.chapterView, 1);
        // On the same verse, the dialog loads the stored caption and saving edits that marker, so
        // one bookmark remains.
        activity.findViewById(R.id.selection_bookmark).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText caption = dialog.findViewById(R.id.a0f);
        assertEquals("Creation", caption.getText().toString());
        caption.setText("In the beginning");
        dialog.positiveButton.performClick();

        // Bookmarks listed by createTime, ascending.
        List<Marker> bookmarks = DevotionHelper.getRepository().listMarkers(Marker.Kind.bookmark, 0, "createTime", false);
        assertEquals(1, bookmarks.size());
        assertEquals("In the beginning", bookmarks.get(0).caption);

        // the drawer's bookmark list shows it
        MarkerListActivity list = Robolectric.buildActivity(MarkerListActivity.class,
                MarkerListActivity.createIntent(activity, Marker.Kind.bookmark, 0)).setup().get();
        // A row shows the caption and the reference separately.
        View row = list.adapter.getView(0, null, (ListView) list.findViewById(R.id.marker_list));
        assertEquals("In the beginning", ((TextView) row.findViewById(R.id.marker_caption)).getText().toString());
        assertEquals("Genesis 1:1", ((TextView) row.findViewById(R.id.marker_reference)).getText().toString());

        // its menu: delete, then confirm
        ListView listView = list.findViewById(R.id.marker_list);
        // Tapping a row opens its popup, where item 3 asks to delete. The confirmation's positive
        // button deletes, and idling lets the list reload.
        listView.performItemClick(row, 0, 0);
        list.popup.performItemClick(3);
        ((AlertDialog) list.deleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.adapter.getCount());
        assertEquals(0, DevotionHelper.getRepository().listMarkers(Marker.Kind.bookmark, 0, "createTime", false).size());
    }

    @Test
    public void aNoteIsStoredWhenItsDialogIsSavedNotWhenCancelledAndItsDialogDeletesIt() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        tapVerse(activity.chapterView, 1);
        activity.findViewById(R.id.selection_note).performClick();
        // Cancelling the dialog stores no note.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(0, DevotionHelper.getRepository().listMarkers(Marker.Kind.note, 0, "createTime", false).size());

        activity.findViewById(R.id.selection_note).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.a0f)).setText("Let there be light");
        dialog.positiveButton.performClick();
        List<Marker> notes = DevotionHelper.getRepository().listMarkers(Marker.Kind.note, 0, "createTime", false);
        assertEquals(1, notes.size());
        assertEquals("Let there be light", notes.get(0).caption);

        // the dialog's other button asks, then deletes it
        tapVerse(activity.chapterView, 1);
        activity.findViewById(R.id.selection_note).performClick();
        // The reopened note dialog's first button beside the positive one asks for confirmation.
        // Confirming deletes the note.
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.positiveButton.getParent()).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertEquals(0, DevotionHelper.getRepository().listMarkers(Marker.Kind.note, 0, "createTime", false).size());
    }

    @Test
    public void thePanelsImageActionOpensTheGalleryForTheSelectedVerses() {
        NewReadingActivity activity = reader(ReaderIntents.createIntent(AriEncoder.encode(JOHN, 3, 16)));
        // Two taps select verses 16 and 17. The image action opens a container hosting the gallery
        // fragment, tagged with its class name, which gets the first verse's ari and a count of 2.
        tapVerse(activity.chapterView, 16);
        tapVerse(activity.chapterView, 17);
        activity.findViewById(R.id.selection_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ContainerActivity host = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ImageGalleryFragment gallery = (ImageGalleryFragment) host.getSupportFragmentManager()
                .findFragmentByTag(ImageGalleryFragment.class.getName());
        assertEquals(AriEncoder.encode(JOHN, 3, 16), gallery.ari);
        assertEquals(2, gallery.count);
    }

    private static SearchActivity search(NewReadingActivity from, String query) throws Exception {
        from.findViewById(R.id.reader_search).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // not yet shown: the box has never had focus
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).create().start().resume().get();
        assertNull(search.suggestionAdapter);
        // The search runs off the main thread; the loading layout going away marks the end of it.
        search.searchInput.setText(query);
        search.searchButton.performClick();
        waitFor(() -> search.loadingLayout.getVisibility() == View.GONE);
        return search;
    }

    @Test
    public void searchFindsAWordAndOpensItsVerse() throws Exception {
        NewReadingActivity reader = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        // Six verses contain the word, the first Genesis 5:21. A tap opens the reader with that
        // ari.
        SearchActivity search = search(reader, "Methuselah");
        assertEquals(6, search.resultAdapter.getCount());
        assertEquals(AriEncoder.encode(0, 5, 21), search.resultAdapter.results.buf[0]);
        // No view is passed; the result is chosen from position 0.
        search.resultList.performItemClick(null, 0, 0);
        assertEquals(AriEncoder.encode(0, 5, 21), shadowOf(search).getNextStartedActivity().getIntExtra("ari", 0));
    }

    @Test
    public void aTypedReferenceOpensTheReader() throws Exception {
        NewReadingActivity reader = reader(ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1)));
        // No verse text matches. The message offers the reference read as John 3:16, and tapping
        // it opens a reader at John 3 with target 15.
        SearchActivity search = search(reader, "Jhn 3:16");
        assertEquals(0, search.resultAdapter.getCount());
        assertTrue(search.messageView.getText().toString().contains("No verse contains \"Jhn 3:16\""));
        assertTrue(search.messageView.getText().toString().contains("Open John 3:16"));
        search.messageView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        NewReadingActivity at = reader(opened);
        assertEquals("John 3", at.bookButton.getText().toString());
        assertEquals(15, at.chapterView.targetVerse);
    }

    @Test
    public void choosingAVersionMakesTheReaderShowIt() {
        // The controller is kept so the reader can be paused and resumed after the choice.
        ActivityController<NewReadingActivity> controller =
                Robolectric.buildActivity(NewReadingActivity.class, ReaderIntents.createIntent(AriEncoder.encode(0, 1, 1))).setup();
        NewReadingActivity reader = controller.get();
        reader.versionButton.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        VersionsActivity versions = Robolectric.buildActivity(VersionsActivity.class, intent).setup().get();
        // the repository gives the built-in version only, and it cannot be removed
        assertEquals(1, versions.adapter.getCount());
        View row = versions.adapter.getView(0, null, (ListView) versions.findViewById(R.id.versions_list));
        assertEquals("KJV", ((TextView) row.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.version_delete).getVisibility());

        // Cleared first, so the identity check below passes only if choosing the row loads a
        // source again and the resumed reader takes that same object.
        DevotionHelper.currentSource = null;
        row.performClick();
        assertTrue(versions.isFinishing());
        // The choice is saved under the key from string sq as "internal".
        assertEquals("internal", AppPrefs.getString(reader.getString(R.string.sq)));
        controller.pause().resume();
        assertTrue(reader.chapterView.source == DevotionHelper.currentSource);
        assertEquals("KJV", reader.versionButton.getText().toString());
    }

    @Test
    public void anAriHoldsBookChapterAndVerseInItsBytes() {
        // The book goes in bits 16 to 23, the chapter in 8 to 15 and the verse in 0 to 7. With 42
        // = 0x2a, 3 = 0x03 and 16 = 0x10, the result is 0x2a0310.
        int ari = AriEncoder.encode(JOHN, 3, 16);
        assertEquals(0x2a0310, ari);
        assertEquals(JOHN, AriEncoder.bookId(ari));
        assertEquals(3, AriEncoder.chapter(ari));
        assertEquals(16, AriEncoder.verse(ari));
        // a verse past 255 wraps into the low byte and leaves the chapter alone
        assertEquals(AriEncoder.encode(JOHN, 3, 0), AriEncoder.encode(JOHN, 3, 256));
    }

    @Test
    public void aReferenceIsReadAsBookChapterAndVerse() {
        // Spaces around the text are trimmed. A numbered book name is kept whole, with book id -1.
        VerseReference numbered = new VerseReference(" 1 John 3:16 ");
        assertTrue(numbered.valid);
        assertEquals("1 John", numbered.bookName);
        assertEquals(-1, numbered.bookId);
        assertEquals(3, numbered.chapter);
        assertEquals(16, numbered.verse);

        // A chapter without a verse gives verse 0.
        VerseReference osis = new VerseReference("Gen 1");
        assertEquals(0, osis.bookId);
        assertEquals(1, osis.chapter);
        assertEquals(0, osis.verse);

        // A dot also separates chapter and verse. A book alone, or chapter 0, is invalid.
        assertEquals(1, new VerseReference("Ps 23.1").verse);
        assertFalse(new VerseReference("John").valid);
        assertFalse(new VerseReference("John 0").valid);
    }

    @Test
    public void aChapterMarkedCompleteTwiceCountsOnceInTheBookProgress() throws Exception {
        // Jude has one chapter, Genesis fifty; the reader's complete button writes these rows
        for (int[] chapter : new int[][]{{64, 1}, {64, 1}, {0, 1}}) {
            ContentValues values = new ContentValues();
            values.put("version_id", "internal");
            values.put("book_id", chapter[0]);
            values.put("chapter_id", chapter[1]);
            values.put("is_completed", 1);
            // Written straight into ChapterReadingProgress under version "internal", as the
            // reader's complete button writes.
            DevotionHelper.getRepository().dbHelper.getWritableDatabase().insert("ChapterReadingProgress", null, values);
        }
        // Opened without extras, only to read the book list's progress.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GotoActivity.class);
        final GotoActivity goTo = Robolectric.buildActivity(GotoActivity.class, intent).setup().get();
        final BookSearchFragment books = (BookSearchFragment) goTo.pagerAdapter.getFragment(0);
        waitFor(() -> books.adapter != null);
        // The duplicate row still counts as one chapter, so Jude shows ee and hides eg. Genesis, 1
        // of 50 chapters, shows 2%.
        View jude = books.adapter.getView(64, null, books.listView);
        assertEquals(View.VISIBLE, jude.findViewById(R.id.ee).getVisibility());
        assertEquals(View.GONE, jude.findViewById(R.id.eg).getVisibility());
        View genesis = books.adapter.getView(0, null, books.listView);
        assertEquals("2%", ((TextView) genesis.findViewById(R.id.eh)).getText().toString());
    }
}
