/*
 * Shows one chapter of the current Bible version in a BibleChapterView and keeps the place in
 * currentBook and currentChapter. Every way in, whether onCreate, onNewIntent, a resume after a
 * version change or a page turn, goes through show. show clamps the place, renders it, updates the
 * labels and saves the position to AppPrefs with a ReadingPositionEvent. Buttons are wired to
 * small listener classes that get this activity and call back into its public methods and fields.
 * Back goes first to the completion overlay, then to the selection panel, and only then does the
 * reader finish.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import app.bible.BibleBookSource;
import app.devotion.feed.DevotionAdapter;
import app.devotion.ui.ReadingBackClickListener;
import app.devotion.ui.ReadingPanelListener;
import app.devotion.ui.ReadingBookClickListener;
import app.devotion.ui.ReadingFontListener;
import app.devotion.ui.ReadingLeftClickListener;
import app.devotion.ui.ReadingRightClickListener;
import app.devotion.ui.ReadingScrollListener;
import app.complete.ui.CompletePresenter;
import app.data.holder.HomeCountEvent;
import app.devotion.ui.ChapterCompleteListener;
import app.devotion.ui.ReadingAudioClickListener;
import app.settings.util.repository.BookRepository;
import app.devotion.ui.ReadingSearchListener;
import app.devotion.ui.ReadingVersionClickListener;
import app.devotion.ui.ScrollToHighlightListener;
import app.devotion.ui.SliderValueListener;
import app.highlight.action.FocusAndScrollTopRunnable;
import app.highlight.action.FontSheet;
import app.highlight.action.VerseSelectionView;
import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.ReadingPositionEvent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;
import de.greenrobot.event.EventBus;
import io.pritador.daily_devotion.R;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;

/**
 * The Bible reader: one chapter of the current version, opened at the intent's "ari" or else at
 * the last reading position. Extras "selectVerse" and "selectVerseCount" select verses from ari.
 */
public class NewReadingActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1;

    /** Told when verses get selected in the chapter view, or none is left. */
    public interface VerseSelectionHandler {
        void onVersesSelected(BibleChapterView view);

        void onSelectionCleared(BibleChapterView view);
    }

    /** Gets Back first; true when it used it. */
    public interface BackHandler {
        boolean handleBack();
    }

    /**
     * Null until the first show; onResume and onPause check it before they use the place.
     */
    public Book currentBook;
    public int currentChapter;
    /** Where the reader was opened from, for the event log. */
    public String fromPage;
    public BibleChapterView chapterView;
    public View chapterContainer;
    /** The part of the chapter view that the popular-content count scrolls to: the popular devotions. */
    public View highlightLayout;
    /**
     * Asked before the reader closes on Back; onCreate sets it to the selection view.
     */
    public BackHandler backHandler;
    public CompletePresenter completePresenter;
    public VerseSelectionView selectionView;
    public View panelView;
    public View toolbar;
    public TextView overlayBar;
    public boolean toolbarHidden;
    public boolean popularCountShown;
    public TextView popularCountView;
    public TextView bookButton;
    public TextView versionButton;
    /** The font sheet, made on the first tap of the font button, shown in readerSettings. */
    public FontSheet fontSheet;
    public BottomSheetLayout readerSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // Both setups run before any view or show call reads DevotionHelper.currentSource.
        DevotionHelper.initPreferences();
        DevotionHelper.selectDefaultVersion();
        fromPage = getIntent().getStringExtra("from");

        chapterContainer = findViewById(R.id.reader_container);
        chapterView = findViewById(R.id.reader_chapter);
        panelView = findViewById(R.id.reader_panel);
        toolbar = findViewById(R.id.toolbar);
        overlayBar = findViewById(R.id.reader_overlay);
        popularCountView = findViewById(R.id.reader_popular_count);
        bookButton = findViewById(R.id.reader_book);
        versionButton = findViewById(R.id.reader_version);
        readerSettings = findViewById(R.id.reader_settings);

        ((Toolbar) toolbar).setNavigationIcon(R.drawable.fi);
        ((Toolbar) toolbar).setNavigationOnClickListener(new ReadingBackClickListener(this));
        bookButton.setOnClickListener(new ReadingBookClickListener(this));
        versionButton.setOnClickListener(new ReadingVersionClickListener(this));
        findViewById(R.id.reader_search).setOnClickListener(new ReadingSearchListener(this));
        findViewById(R.id.reader_audio).setOnClickListener(new ReadingAudioClickListener(this));
        findViewById(R.id.reader_complete).setOnClickListener(new ChapterCompleteListener(this));
        // The "read" tag is passed with this listener. Close, thanks and complete each just hide
        // the overlay, while the content, shown and hidden callbacks do nothing.
        completePresenter = new CompletePresenter(this, "read", new CompletePresenter.Listener() {
            @Override
            public void onComplete() {
                completePresenter.hide();
            }

            @Override
            public void onThanksClicked() {
                completePresenter.hide();
            }

            @Override
            public void onContentReady(boolean flag) {
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }

            @Override
            public void onClose() {
                completePresenter.hide();
            }

            @Override
            public void onAdStateChanged(boolean flag) {
                // When the overlay reports its ad state as false, the reader finishes instead of
                // going back to the chapter.
                if (!flag) {
                    exitReading();
                }
            }
        });
        // The completion overlay and its ads cover the whole reader.
        addContentView(completePresenter.view.root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.reader_font).setOnClickListener(new ReadingFontListener(this));
        findViewById(R.id.reader_previous).setOnClickListener(new ReadingLeftClickListener(this));
        findViewById(R.id.reader_next).setOnClickListener(new ReadingRightClickListener(this));
        popularCountView.setOnClickListener(new ScrollToHighlightListener(this));
        // The popular devotions from the server, below the chapter; the count leads to them.
        RecyclerView popularList = new RecyclerView(this);
        popularList.setLayoutManager(new LinearLayoutManager(this));
        DevotionAdapter popularAdapter = new DevotionAdapter(this);
        popularAdapter.listener = new ReadingPanelListener(this);
        popularList.setAdapter(popularAdapter);
        // Added inside the chapter view's content so that it scrolls with the text, and kept as
        // highlightLayout as the target for ScrollToHighlightListener.
        chapterView.content.addView(popularList);
        highlightLayout = popularList;
        // The task is an inner class of the adapter, so it is created through the adapter instance
        // and kept on it; execute starts the load at once.
        popularAdapter.loadTask = popularAdapter.new DevotionLoadTask();
        popularAdapter.loadTask.execute();
        overlayBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolbar();
            }
        });
        chapterView.setScrollViewCallbacks(new ReadingScrollListener(this));

        selectionView = new VerseSelectionView(this, findViewById(R.id.selection_panel), chapterView);
        backHandler = selectionView;
        // The chapter view reports selection changes here, and the panel follows: it is shown for
        // a selection and hidden when none is left.
        chapterView.selectionListener = new VerseSelectionHandler() {
            @Override
            public void onVersesSelected(BibleChapterView view) {
                selectionView.show(view);
            }

            @Override
            public void onSelectionCleared(BibleChapterView view) {
                selectionView.hide();
            }
        };

        // Runs last, once every view and listener exists, because show writes to the buttons and
        // open may show the selection panel.
        open(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest place rather than the first one.
        setIntent(intent);
        open(intent);
    }

    /** Another version may have been chosen meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        // Compares version objects by identity. If another version became current while the reader
        // was away, the same book and chapter are shown again in it, at the verse where the scroll
        // stopped.
        if (currentBook != null && DevotionHelper.currentSource != chapterView.source) {
            show(currentBook.bookId, currentChapter, chapterView.getVerseBasedOnScroll());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentBook != null) {
            // Saves the verse at the scroll position, so the next opening returns to where reading
            // stopped, not to where the chapter was opened.
            savePosition(chapterView.getVerseBasedOnScroll());
        }
    }

    public void open(Intent intent) {
        int ari = intent.getIntExtra("ari", 0);
        // An ari of 0 means no place was given, so the last saved place is used, falling back to
        // book 0, chapter 1, verse 1.
        if (ari == 0) {
            show(AppPrefs.getInt(Prefkey.lastBookId, 0), AppPrefs.getInt(Prefkey.lastChapter, 1), AppPrefs.getInt(Prefkey.lastVerse, 1));
        } else {
            show(AriEncoder.bookId(ari), AriEncoder.chapter(ari), AriEncoder.verse(ari));
        }
        // Selection applies only with an explicit ari, and verses are added 0-based: for an ari at
        // verse 5 with a count of 3, entries 4, 5 and 6 are added.
        if (ari != 0 && intent.getBooleanExtra("selectVerse", false)) {
            int count = intent.getIntExtra("selectVerseCount", 1);
            for (int i = 0; i < count; i++) {
                chapterView.selectedVerses.add(AriEncoder.verse(ari) - 1 + i);
            }
            // refreshSelection repaints the marks, and the panel is shown here directly.
            chapterView.refreshSelection();
            selectionView.show(chapterView);
        }
        // Focused now, as after Next/Previous, so the first tap selects a verse.
        chapterView.textView.requestFocus();
    }

    /** Shows a chapter of the current version at a 1-based verse (0 for the top). */
    public void show(int bookId, int chapter, int verse) {
        BibleBookSource source = DevotionHelper.currentSource;
        Book book = source.getBook(bookId);
        // An unknown book id falls back to the version's first book. The chapter is then clamped
        // to 1..chapterCount, so chapter 60 of a 50-chapter book shows chapter 50.
        if (book == null) {
            book = source.getBooks()[0];
        }
        currentBook = book;
        currentChapter = Math.max(1, Math.min(chapter, book.chapterCount));
        // targetVerse is 0-based: both verse 1 and verse 0 give 0, the top of the chapter.
        chapterView.targetVerse = Math.max(0, verse - 1);
        chapterView.setChapter(source, book, currentChapter);
        bookButton.setText(book.reference(currentChapter));
        overlayBar.setText(book.reference(currentChapter));
        versionButton.setText(DevotionHelper.getInitials(source));
        // Saves the clamped chapter but the verse as asked, so a page turn with verse 0 stores 0,
        // which opens at the top next time.
        savePosition(verse);
    }

    /** Counts the chapter as read and tells the home screen's read count. */
    public void onChapterCompleted() {
        DevotionHelper.getRepository().updateTaskProgress(1, BookRepository.TASK_READ);
        EventBus.getDefault().post(new HomeCountEvent(3));
    }

    /** Keeps the position for the next opening and tells the home screen. */
    public void savePosition(int verse) {
        AppPrefs.putInt(Prefkey.lastBookId.toString(), currentBook.bookId);
        AppPrefs.putInt(Prefkey.lastChapter.toString(), currentChapter);
        AppPrefs.putInt(Prefkey.lastVerse.toString(), verse);
        // Posted from every show and every pause, so listeners also hear about each page turn.
        EventBus.getDefault().post(new ReadingPositionEvent());
    }

    /**
     * Goes back one chapter, or from chapter 1 to the last chapter of the previous book. At the
     * first chapter of the first book, or when the book is not in the list (index -1), nothing
     * happens.
     */
    public void previousPage() {
        Book[] books = DevotionHelper.currentSource.getBooks();
        int index = indexOf(books, currentBook);
        if (currentChapter > 1) {
            turnTo(currentBook, currentChapter - 1);
        } else if (index > 0) {
            turnTo(books[index - 1], books[index - 1].chapterCount);
        }
    }

    /**
     * Goes forward one chapter, or from the last chapter to chapter 1 of the next book. On the
     * last chapter of the last book, or with index -1, nothing happens.
     */
    public void nextPage() {
        Book[] books = DevotionHelper.currentSource.getBooks();
        int index = indexOf(books, currentBook);
        if (currentChapter < currentBook.chapterCount) {
            turnTo(currentBook, currentChapter + 1);
        } else if (index >= 0 && index < books.length - 1) {
            turnTo(books[index + 1], 1);
        }
    }

    private void turnTo(Book book, int chapter) {
        // Verse 0 opens the chapter at its top. The runnable is posted so that it runs after the
        // new chapter has been laid out.
        show(book.bookId, chapter, 0);
        chapterView.post(new FocusAndScrollTopRunnable(chapterView));
    }

    /**
     * Matches books by bookId rather than object identity and returns -1 when no book has that id.
     */
    private static int indexOf(Book[] books, Book book) {
        for (int i = 0; i < books.length; i++) {
            if (books[i].bookId == book.bookId) {
                return i;
            }
        }
        return -1;
    }

    /** Brings the hidden toolbar back and slides the small bar away. */
    public void showToolbar() {
        // Animates the panel from its present offset to 0 over 200 ms, with SliderValueListener
        // applying each value. The small bar moves up by its own height at once, without
        // animation.
        ValueAnimator in = ValueAnimator.ofFloat(ViewHelper.getTranslationY(panelView), 0);
        in.setDuration(200L);
        in.addUpdateListener(new SliderValueListener(this));
        in.start();
        ViewHelper.setTranslationY(overlayBar, -overlayBar.getHeight());
        toolbarHidden = false;
    }

    @Override
    protected void onDestroy() {
        // Released before the activity goes, because the overlay was created in onCreate with this
        // activity.
        completePresenter.release();
        super.onDestroy();
    }

    public void exitReading() {
        finish();
    }

    /**
     * Always returns true, so Back never falls through to the base class, even when the reader
     * finishes.
     */
    @Override
    public boolean handleBack() {
        if (completePresenter.handleBackPress()) {
            return true;
        }
        if (!backHandler.handleBack()) {
            exitReading();
        }
        return true;
    }
}
