/*
 * Keeps the chosen place in selectedBookId, selectedChapter and selectedVerse, starting from the
 * intent's extras. A three-page ViewPager shows a book page and two VersePickerFragment pages, all
 * built from the starting place. Three tab views switch pages, and refreshTabs labels them with
 * the current picks after every page change and every onPageChanged call. onPageChanged, the
 * BasePagedFragment listener, stores a new pick. openVerse encodes the place as an ari and hands
 * it to the reader.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.devotion.paging.BasePagedFragment;
import app.favorite.ui.BookSearchFragment;
import app.favorite.ui.VersePickerFragment;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;
import reader.launch.core.ReaderIntents;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;

/**
 * Go to a passage: pages of books, chapters and verses; the chosen verse opens in the reader.
 * Extras bookId, chapter and verse are the reader's current place.
 */
public class GotoActivity extends BaseActivity implements BasePagedFragment.OnPageChangedListener {
    public ViewPager viewPager;
    public GotoPagerAdapter pagerAdapter;
    public TextView[] tabs;
    /** False while the chapter and verse pickers show the initial place. */
    public boolean chapterSelected;
    /**
     * The place the screen opened at. Pages are always built from these values, not from later
     * picks, so a rebuilt page starts from the opening place.
     */
    public int initialChapter;
    public int initialVerse;
    public int selectedBookId;
    public int selectedChapter;
    public int selectedVerse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto);
        // Runs before refreshTabs, which reads DevotionHelper.currentSource for the book name.
        DevotionHelper.selectDefaultVersion();
        Intent intent = getIntent();
        selectedBookId = intent.getIntExtra("bookId", 0);
        // A missing, zero or negative chapter or verse becomes 1; for example, chapter 0 shows as
        // chapter 1. The book id is not clamped, and an unknown id shows the plain book title.
        selectedChapter = initialChapter = Math.max(1, intent.getIntExtra("chapter", 1));
        selectedVerse = initialVerse = Math.max(1, intent.getIntExtra("verse", 1));

        tabs = new TextView[]{findViewById(R.id.goto_tab_book), findViewById(R.id.goto_tab_chapter), findViewById(R.id.goto_tab_verse)};
        viewPager = findViewById(R.id.goto_pager);
        pagerAdapter = new GotoPagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps all three pages alive at once, so switching tabs never rebuilds a
        // picker and instantiateItem fills every slot of fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTabs();
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each listener keeps its own page index.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        refreshTabs();
    }

    /** Tab titles show the chosen book, chapter and verse; the open page's tab is selected. */
    public void refreshTabs() {
        Book book = DevotionHelper.currentSource.getBook(selectedBookId);
        // getBook can return null for an unknown id, and then the generic book title is shown.
        tabs[0].setText(book != null ? book.name : getString(R.string.goto_book));
        // The chapter and verse strings are format strings that take the number; chapter 3, for
        // example, fills 3 into the chapter string.
        tabs[1].setText(getString(R.string.goto_chapter, selectedChapter));
        tabs[2].setText(getString(R.string.goto_verse, selectedVerse));
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is selected: the one matching the pager's current item.
            tabs[i].setSelected(viewPager.getCurrentItem() == i);
        }
    }

    /** The book list reports the current book tapped again. */
    @Override
    public void onPageChanged(int bookId, int chapter, int verse) {
        selectedBookId = bookId;
        selectedChapter = chapter;
        selectedVerse = verse;
        refreshTabs();
    }

    /** Opens the reader at the verse and closes the picker. */
    public void openVerse(int bookId, int chapter, int verse) {
        // AriEncoder packs book, chapter and verse into the single int that the reader intent
        // carries.
        Intent intent = ReaderIntents.createIntent(AriEncoder.encode(bookId, chapter, verse));
        // CLEAR_TOP with SINGLE_TOP reuses a reader already in the back stack and delivers this
        // intent to its onNewIntent, so no second reader is stacked. finish then removes the
        // picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public class GotoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled by instantiateItem, so getFragment returns null for a page that has not been
         * built. The array's length is also the page count.
         */
        public final Fragment[] fragments = new Fragment[3];

        public GotoPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new BookSearchFragment();
                Bundle args = new Bundle();
                args.putInt("bookId", selectedBookId);
                args.putInt("chapter", initialChapter);
                args.putInt("verse", initialVerse);
                fragment.setArguments(args);
            } else {
                fragment = new VersePickerFragment();
                // Positions 1 and 2 both use VersePickerFragment, and the position in the
                // arguments is all that tells them apart here.
                fragment.setArguments(VersePickerFragment.createArguments(selectedBookId, initialChapter, initialVerse, position));
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the manager already holds, or else one from getItem.
            // Recording either one keeps the array pointing at restored fragments after recreation
            // rather than at new ones.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        public Fragment getFragment(int position) {
            return fragments[position];
        }
    }
}
