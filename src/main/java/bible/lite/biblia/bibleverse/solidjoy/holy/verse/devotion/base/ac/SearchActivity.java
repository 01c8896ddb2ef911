/*
 * Runs the Bible search screen: the listeners receive this activity and act on its public fields
 * and methods, and startSearch hands a non-blank query to SearchTask. SearchTask runs in the
 * background. It saves the query to the stored history, then runs the engine search under a lock
 * on the activity, then puts the books whose names match the query ahead of the verse hits. Its
 * onPostExecute shows the rows through ResultAdapter. When there are no hits, it tries to read the
 * query as a verse reference and offers a link to that verse. BooksLoadTask loads the book names
 * in the background. loadHistory merges those names into the history that SuggestionAdapter
 * filters by prefix.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core.AppComponent;
import app.settings.util.DevotionHelper;
import app.devotion.ui.ClearSearchListener;
import app.devotion.ui.SearchFocusListener;
import app.devotion.ui.SearchItemClickListener;
import app.devotion.ui.SearchKeyListener;
import app.devotion.ui.SearchResultClickListener;
import app.devotion.ui.SearchSubmitListener;
import app.devotion.ui.SearchTextWatcher;
import app.devotion.ui.VerseIntentClickListener;
import bible.index.QueryTokenizer;
import bible.index.RevIndexPreloader;
import bible.index.TaskExecutors;
import bible.index.TextStyler;
import bible.index.VerseReference;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util.SearchEngine;

import com.fw.basemodules.utils.OmAsyncTask;

import io.pritador.daily_devotion.R;

import shared.bible.ari.AriEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.prefs.AppPrefs;
import common.adapter.ListAdapterBase;
import app.bible.BibleBookSource;

import yuku.afw.App;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.IntArrayList;

public class SearchActivity extends BaseActivity {
    
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * Stays null until BooksLoadTask.onPostExecute assigns it. From then on, loadHistory merges
     * these names into every history set it returns.
     */
    public List<String> bookNames = null;
    public LinearLayout loadingLayout;
    public EditText searchInput;
    public ImageView clearButton;
    public ImageView searchButton;
    
    
    public TextView messageView;
    
    public BibleBookSource bibleSource;
    public ListView resultList;
    public LinearLayout emptyLayout;
    public LinearLayout introLayout;
    public int highlightColor;
    public float textSize;
    public LinearLayout resultsLayout;
    /**
     * Every use in this class checks for null first, since the history updates run whether or not
     * a suggestion list exists.
     */
    public SearchActivity.SuggestionAdapter suggestionAdapter;
    public ListView suggestionList;
    /**
     * Read once in onCreate. A null value or "internal" selects SearchEngine.searchInternal; any
     * other value selects searchVersion.
     */
    public String searchMode;
    /**
     * Assigned on the background thread by BooksLoadTask and read by SearchTask. While it is null,
     * no book-name rows are produced.
     */
    public List<Book> books;
    public ResultAdapter resultAdapter;
    /**
     * Maps each bookId to whether that book is searched. buildQuery hands this same object to the
     * engine, so changes made here affect every later search.
     */
    public SparseBooleanArray selectedBooks = new SparseBooleanArray();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba);
        
        resultList = (ListView) findViewById(R.id.xz);
        resultsLayout = (LinearLayout) findViewById(R.id.y0);
        introLayout = (LinearLayout) findViewById(R.id.xr);
        suggestionList = (ListView) findViewById(R.id.xs);
        loadingLayout = (LinearLayout) findViewById(R.id.xw);
        messageView = (TextView) findViewById(R.id.j4);
        emptyLayout = (LinearLayout) findViewById(R.id.j3);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.fi);
        
        searchInput = (EditText) findViewById(R.id.dq);
        clearButton = (ImageView) findViewById(R.id.dp);
        searchButton = (ImageView) findViewById(R.id.ds);
        // Each listener is given the activity itself rather than single fields.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        clearButton.setOnClickListener(new ClearSearchListener(this));
        searchButton.setOnClickListener(new SearchSubmitListener(this));
        // The intro stays visible until the first startSearch call hides it and shows the results
        // area.
        introLayout.setVisibility(View.VISIBLE);
        
        suggestionList.setOnItemClickListener(new SearchResultClickListener(this));
        
        // Replaces each "[q]" marker in the layout text with a double quote, so "[q]x[q]" becomes
        // "\"x\"". After each replacement the loop rescans from the start and stops once indexOf
        // returns -1. Editing a SpannableStringBuilder keeps any spans on the rest of the text.
        SpannableStringBuilder messageTemplateSb = new SpannableStringBuilder(messageView.getText());
        for (; ; ) {
            int pos = TextUtils.indexOf(messageTemplateSb, "[q]");
            if (pos < 0) {
                break;
            } else {
                messageTemplateSb.replace(pos, pos + 3, "\"");
            }
        }
        messageView.setText(messageTemplateSb);
        
        resultList.setBackgroundColor(DevotionHelper.CommonUtils.backgroundColor);
        resultList.setCacheColorHint(DevotionHelper.CommonUtils.backgroundColor);
        // The list shows emptyLayout by itself whenever the adapter has no rows.
        resultList.setEmptyView(emptyLayout);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        
        // The source and mode are captured once here. BooksLoadTask, by contrast, reads
        // DevotionHelper.currentSource again when it runs.
        bibleSource = DevotionHelper.currentSource;
        searchMode = DevotionHelper.currentName;
        
        // Every book of the source starts selected, so the first search covers the whole source.
        for (Book book : bibleSource.getBooks()) {
            selectedBooks.put(book.bookId, true);
        }
        
        textSize = 1.f;
        // The highlight color depends on the theme's luminance. For example, 0.3 is below 0.5 and
        // picks 0xff69f0ae, while 0.7 picks 0xff00c853.
        highlightColor = DevotionHelper.CommonUtils.luminance < 0.5f ? 0xff69f0ae : 0xff00c853;
        // Only in internal mode is a RevIndexPreloader handed to the shared executor, so its work
        // runs off the UI thread while the screen opens.
        if (isInternalSearch()) {
            RevIndexPreloader preloader = new RevIndexPreloader();
            TaskExecutors.executor.execute(preloader);
        }
        // Book names load in the background. Until they arrive, book-name matching and the book
        // suggestions are absent.
        new BooksLoadTask(null).execute();
    }
    
    public class BooksLoadTask extends OmAsyncTask {
        public BooksLoadTask(SearchTextWatcher watcher) {
        }
        
        @Override
        public Object doInBackground(Object[] args) {
            // This local list shadows the bookNames field. The field is only set later, on the UI
            // thread, in onPostExecute.
            List<String> bookNames = new ArrayList<>();
            Book[] sourceBooks = DevotionHelper.currentSource.getBooks();
            // books wraps a clone of the array, so later writes to the array that getBooks
            // returned do not show through this list.
            books = Arrays.asList(sourceBooks.clone());
            for (int i = 0; i < sourceBooks.length; i++) {
                bookNames.add(sourceBooks[i].name);
            }
            return bookNames;
        }
        
        @Override
        public void onPostExecute(Object result) {
            // Once the field is set, loadHistory includes these names. If a suggestion adapter
            // exists, the names are appended to its list, the cursor is rebuilt and the list is
            // made visible.
            bookNames = (List) result;
            if (suggestionAdapter != null) {
                suggestionAdapter.history.addAll(bookNames);
                suggestionAdapter.refreshCursor();
                suggestionList.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Each time the screen becomes visible, the suggestions are rebuilt from the stored
        // history plus the book names. Because loadHistory returns a HashSet, the suggestion order
        // follows the set's iteration order.
        if (suggestionAdapter != null) {
            Set<String> history = loadHistory();
            suggestionAdapter.history.clear();
            suggestionAdapter.history.addAll(history);
            suggestionAdapter.refreshCursor();
        }
    }
    
    /**
     * Uses the text in the box at the time of the call, not the string passed to startSearch,
     * together with the shared selectedBooks. SearchTask calls it inside its lock.
     */
    public SearchEngine.Query buildQuery() {
        SearchEngine.Query query = new SearchEngine.Query();
        query.text = searchInput.getText().toString();
        query.bookIds = selectedBooks;
        return query;
    }
    
    /**
     * Always returns a new set, never null: the stored entries plus any loaded book names. It is
     * empty when neither exists.
     */
    public Set<String> loadHistory() {
        Set<String> history = new HashSet<>();
        
        // get from pref
        try {
            // copy the stored set into the new one
            Set<String> h = AppPrefs.getPreferences().getStringSet(Prefkey.searchHistory.toString(), null);
            // A null result means the key was never written or has been removed.
            if (h != null && h.size() > 0) {
                history.addAll(h);
            }
        } catch (ClassCastException e) {
            // the stored value is not a string set: delete it and start from scratch
            saveHistory(null);
        }
        
        // this ensures that book names are in the history
        if (bookNames != null && bookNames.size() > 0) {
            // Because book names are added here and SearchTask saves this set, the book names end
            // up written into the stored history and count toward its 120-entry cap.
            history.addAll(bookNames);
        }
        
        return history;
    }
    
    /**
     * Null removes the key entirely. Any other set, even an empty one, is written and committed.
     */
    public void saveHistory(Set<String> history) {
        if (history == null) {
            AppPrefs.remove(Prefkey.searchHistory.toString());
        } else {
            AppPrefs.edit(AppPrefs.getPreferences()).putStringSet(Prefkey.searchHistory.toString(), history);
            AppPrefs.commit();
        }
    }
    
    
    /**
     * The layouts switch even for blank input, so "   " still hides the intro and shows the
     * results area. It then returns without starting a task or showing the loading view.
     */
    public void startSearch(String query) {
        resultsLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        
        if (query.trim().length() == 0) return; // empty search, do nothing
        
        // The words are tokenized here on the UI thread. The task only passes them to
        // ResultAdapter for highlighting.
        String[] queryWords = QueryTokenizer.tokenize(query);
        
        // The loading view stays up until SearchTask.onPostExecute hides it on either outcome.
        loadingLayout.setVisibility(View.VISIBLE);
        new SearchTask(query, queryWords).execute();
        
        try{
            // Any exception from AppComponent.getInstance is caught and ignored, so it cannot
            // affect the search that has already started.
            AppComponent.getInstance(this);
        }catch(Exception e){
        
        }
    }
    
    /**
     * A mode that was never set counts as internal search.
     */
    public boolean isInternalSearch() {
        return searchMode == null || searchMode.equals("internal");
    }
    
    /**
     * Row layout rule: the first bookCount positions are book-name hits, and the rest are verse
     * hits. For example, bookCount 2 with len 10 gives book rows at 0–1 and verse rows at 2–9.
     */
    public class ResultAdapter extends ListAdapterBase {
        
        public final IntArrayList results;
        public final int bookCount;
        public final SearchEngine.QueryTerms queryTerms;
        
        public ResultAdapter(IntArrayList results, int bookCount, String[] queryWords) {
            this.results = results;
            this.bookCount = bookCount;
            // With no words, queryTerms stays null and is passed to highlight unchanged.
            this.queryTerms = queryWords == null ? null : new SearchEngine.QueryTerms(queryWords);
        }
        
        @Override
        public int getCount() {
            // Uses len rather than the buffer size, since the buffer can hold more slots than it
            // has entries.
            return results.len;
        }
        
        @Override
        public View newView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.dx, parent, false);
        }
        
        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            TextView line1 = (TextView) view.findViewById(R.id.my);
            TextView line2 = (TextView) view.findViewById(R.id.mz);
            
            int ari = results.buf[position];
            // Book rows highlight the reference line, because the name matched there. Verse rows
            // highlight the verse text instead.
            if (position < bookCount) {
                // book name result: verse 1 of the book
                TextStyler.setText(line1, SearchEngine.highlight(new SpannableStringBuilder(bibleSource.reference(ari)), queryTerms, highlightColor), textSize);
                TextStyler.applyTextSize(line2, textSize);
                // If the verse text cannot be loaded and stripMarkup yields null, the row shows
                // the R.string.iv text instead.
                String s = DevotionHelper.CommonUtils.stripMarkup(bibleSource.loadVerseText(ari));
                if (s != null) {
                    line2.setText(s);
                } else {
                    line2.setText(R.string.iv);
                }
            } else {
                // normal verse result
                TextStyler.setText(line1, new SpannableStringBuilder(bibleSource.reference(ari)), textSize);
                TextStyler.applyTextSize(line2, textSize);
                String s = DevotionHelper.CommonUtils.stripMarkup(bibleSource.loadVerseText(ari));
                if (s != null) {
                    line2.setText(SearchEngine.highlight(s, queryTerms, highlightColor));
                } else {
                    line2.setText(R.string.iv);
                }
            }
        }
        
        
    }
    
    /**
     * Shows history entries whose text begins with filterText, ignoring case. When anything
     * matches, one extra closing row is added.
     */
    public class SuggestionAdapter extends CursorAdapter {
        
        /**
         * A null or empty filter lets every non-empty history entry through.
         */
        public String filterText;
        /**
         * Replaced wholesale on the UI thread by onStart, BooksLoadTask and SearchTask.
         * refreshCursor reads it when it builds the cursor.
         */
        public List<String> history = new ArrayList<>();
        
        public SuggestionAdapter() {
            super(App.context, null, 0);
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView line1 = (TextView) view.findViewById(R.id.l3);
            
            CharSequence text;
            ImageView icon = view.findViewById(R.id.icon);
            // the row with id -1 is the extra last item
            if (cursor.getLong(0) == -1) {
                SpannableStringBuilder sb = new SpannableStringBuilder(SearchActivity.this.getString(R.string.yk));
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sc)), 0, sb.length(), 0);
                
                text = sb;
                icon.setVisibility(View.INVISIBLE);
            } else {
                text = cursor.getString(1);
                icon.setVisibility(View.VISIBLE);
            }
            
            line1.setText(text);
        }
        
        @Override
        public CharSequence convertToString(Cursor cursor) {
            // Column 1 is query_string. For the id -1 row it is "".
            return cursor.getString(1);
        }
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = getLayoutInflater().inflate(R.layout.ie, parent, false);
            return view;
        }
        
        /**
         * _id is the entry's index in history, and empty entries are skipped. For example,
         * filterText "ge" with history ["Genesis", "exodus", "GEN 1"] gives rows 0 and 2 and then
         * the -1 row. The -1 row is added only when at least one entry matched.
         */
        public final void refreshCursor() {
            final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "query_string"});
            for (int i = 0; i < history.size(); i++) {
                final String queryString = history.get(i);
                if (!TextUtils.isEmpty(queryString)) {
                    if (TextUtils.isEmpty(filterText) || queryString.toLowerCase().startsWith(filterText.toLowerCase())) {
                        cursor.addRow(new Serializable[]{(long) i, queryString});
                    }
                }
            }
            if (cursor.getCount() > 0) {
                cursor.addRow(new Serializable[]{-1L, ""});
            }
            // The cursor is built on the calling thread, but changeCursor is always posted to the
            // UI thread. That lets callers use this method from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeCursor(cursor);
                }
            });
            
        }
        
    }
    
    public class SearchTask extends OmAsyncTask {
        
        public final SearchActivity activity = SearchActivity.this;
        public String query;
        public String[] queryWords;
        /**
         * Set in doInBackground and read in onPostExecute, where it tells ResultAdapter how many
         * leading rows are books.
         */
        public int bookMatchCount;
        
        public SearchTask(String query, String[] queryWords) {
            this.query = query;
            this.bookMatchCount = 0;
            this.queryWords = queryWords;
        }
        
        @Override
        public Object doInBackground(Object[] args) {
            
            // record the query
            SuggestionAdapter adapter = suggestionAdapter;
            String query = this.query;
            // Each search rewrites the stored history as the old set plus this query.
            Set<String> historySet = loadHistory();
            historySet.add(query);
            // Entries are dropped in the set's iteration order until 120 remain; for example, 123
            // entries lose three. HashSet order is not insertion order, so the dropped entries are
            // not picked by age.
            if (historySet.size() > 120) {
                while (historySet.size() > 120) {
                    historySet.remove(historySet.iterator().next());
                }
            }
            saveHistory(historySet);
            // The suggestion adapter exists only once the search box had focus. Its list is the UI
            // thread's, which also rebuilds it in onStart and when the book names load.
            if (adapter != null) {
                // The UI thread replaces the adapter's list with the saved set, so the visible
                // suggestions match the stored history.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.history.clear();
                        adapter.history.addAll(historySet);
                        adapter.refreshCursor();
                    }
                });
            }
            
            IntArrayList resultAris;
            
            // searches are serialized on the activity
            synchronized (SearchActivity.this) {
                if (isInternalSearch()) {
                    resultAris = SearchEngine.searchInternal(bibleSource, buildQuery());
                } else {
                    resultAris = SearchEngine.searchVersion(bibleSource, buildQuery());
                }
            }
            
            
            // upper part: books whose names match the query
            final List<Book> matchingBooks = new ArrayList<>();
            
            // If BooksLoadTask has not finished, books is null and no book rows are produced.
            if (books != null && books.size() > 0) {
                
                for (Book book : books) {
                    // Matches if book.name contains the query as typed, or if the lowercased book.name
                    // contains the lowercased query, so "gen" and "GEN" both match "Genesis".
                    if (book.name.contains(query)
                            || book.name.toLowerCase().contains(query.toLowerCase())) {
                        matchingBooks.add(book);
                    }
                }
            }
            
            // Read back in onPostExecute to tell ResultAdapter how many leading rows are book rows.
            bookMatchCount = matchingBooks.size(); // remember for next use
            
            // The capacity is exactly the final count: book rows first, then verse hits.
            final IntArrayList bookAris = new IntArrayList(bookMatchCount + resultAris.len);
            for (Book book : matchingBooks) {
                // Each matching book becomes the ari of chapter 1, verse 1. Adding these first
                // keeps list positions in line with bookMatchCount.
                final int ari = AriEncoder.encode(book.bookId, 1, 1);
                bookAris.add(ari);
            }
            
            // down part: result verses
            
            for (int i = 0; i < resultAris.len; i++) {
                bookAris.add(resultAris.buf[i]);
            }
            
            return bookAris;
        }
        
        @Override
        public void onPostExecute(Object result) {
            // A null result is treated as an empty list, so the empty-state branch runs.
            final IntArrayList presentedAris = result != null ? (IntArrayList) result : new IntArrayList(16);
            
            resultList.setAdapter(resultAdapter = new ResultAdapter(presentedAris, bookMatchCount, queryWords));
            // With at least one row, the keyboard is hidden and focus moves to the list. Otherwise
            // the empty state tries to read the query as a verse reference.
            if (presentedAris.len > 0) {
                //  hide keyboard, and set focus on the result list
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                
                searchInput.clearFocus();
                resultList.requestFocus();

                emptyLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            } else {
                
                // check whether this is a ref
                int verseAri = 0;
                // The "no results" message has the query text filled into the R.string.yp
                // template.
                CharSequence redFlagMessage = TextUtils.expandTemplate(getText(R.string.yp), query);
                VerseReference ref = new VerseReference(query);
                // A reference is only tried when it parsed as valid and names a nonzero chapter.
                if (ref.valid && ref.chapter != 0) {
                    BibleBookSource src_ = bibleSource;
                    Book book_ = null;
                    int chapter_ = 0;
                    int verse_ = 0;
                    int bookId = ref.bookId;
                    
                    // A bookId of -1 means the parser did not resolve the book, so the name is
                    // matched against this source's book names.
                    if (bookId == -1) {
                        // Try to find out which book_.
                        Book[] books = src_.getBooks();
                        // The candidate list is cached per books array, so it is built once for
                        // each source's array.
                        List<VerseReference.Candidate> cand = VerseReference.candidateCache.get(books);
                        
                        // Generate candidate list by lower-casing and removing spaces and such.
                        if (cand == null) {
                            String[] osis = new String[books.length];
                            int[] bookIds = new int[books.length];
                            
                            for (int i = 0; i < books.length; i++) {
                                osis[i] = books[i].name;
                                bookIds[i] = books[i].bookId;
                            }
                            
                            List<VerseReference.Candidate> candidates = new ArrayList<>();
                            for (int i = 0, len = osis.length; i < len; i++) {
                                // Runs of whitespace, "-" and "_" are removed and the result is
                                // lowercased. For example, "1 John" becomes "1john". Names
                                // containing 1, 2 or 3 also get a roman-numeral variant, such as
                                // "ijohn" or "iikings".
                                String candidate1 = osis[i].replaceAll("(\\s|-|_)+", "").toLowerCase(Locale.getDefault());
                                VerseReference.Candidate candidate = new VerseReference.Candidate();
                                candidate.name = candidate1;
                                candidate.bookId = bookIds[i];
                                candidates.add(candidate);
                                if (candidate1.contains("1") || candidate1.contains("2") || candidate1.contains("3")) {
                                    String candidate2 = candidate1.replace("1", "i").replace("2", "ii").replace("3", "iii");
                                    VerseReference.Candidate c = new VerseReference.Candidate();
                                    c.name = candidate2;
                                    c.bookId = bookIds[i];
                                    candidates.add(c);
                                }
                            }
                            
                            VerseReference.candidateCache.put(books, candidates);
                            cand = candidates;
                        }
                        
                        // Normalize the book name from user input.
                        String idName = ref.bookName;
                        if (idName != null) {
                            // The user's book name gets the same stripping and lowercasing, so "1
                            // john" matches "1john" exactly.
                            idName = idName.replaceAll("(\\s|-|_)", "").toLowerCase(Locale.getDefault());
                            ref.bookName=idName;
                            // if exact match, then ok
                            boolean found = false;
                            for (VerseReference.Candidate candidate : cand) {
                                if (candidate.name.equals(ref.bookName)) {
                                    bookId = candidate.bookId;
                                    found = true;
                                    break;
                                }
                            }
                            
                            // prefix matching: accepted only if exactly one candidate matches
                            int count = 0;
                            int id = -1;
                            if (!found) {
                                for (VerseReference.Candidate c : cand) {
                                    if (c.name.startsWith(ref.bookName)) {
                                        if (++count == 1) {
                                            id = c.bookId;
                                        }
                                    }
                                }
                            }
                            
                            // A single prefix match wins. Otherwise fuzzy matching runs, but only
                            // for names of at least two letters.
                            if (!found && count == 1) {
                                bookId = id;
                            } else if (!found) {
                                if (ref.bookName.length() >= 2) { // min 2 letters to start guessing
                                    // fuzzy search

                                    int mindist = 99999999;
                                    int idxmin = -1;
                                    for (VerseReference.Candidate candidate : cand) {
                                        int dist;
                                        try {
                                            // A failure in the shared editDistance shows a Toast,
                                            // and the distance is then computed by the weighted
                                            // table below.
                                            dist = DevotionHelper.CommonUtils.editDistance(ref.bookName, candidate.name);
                                        } catch (Exception e) {
                                            Toast.makeText(App.context, new StringBuilder("Unexpected exception!\n\n")
                                                    .append(e.getClass().getName()).append(" ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();

                                            // manual edit distance without optimizations.
                                            int len1 = ref.bookName.length(); // query length
                                            int len2 = candidate.name.length(); // candidate name length

                                            // A (len1+1) by (len2+1) table, filled with zeros.
                                            List<IntArrayList> dist1 = new ArrayList<>();
                                            for (int i = 0; i < len1 + 1; i++) {
                                                IntArrayList dist2 = new IntArrayList(len2 + 1);
                                                dist1.add(dist2);
                                                for (int j = 0; j < len2 + 1; j++) {
                                                    dist2.add(0);
                                                }
                                            }

                                            for (int i = 0; i <= len1; i++) {
                                                dist1.get(i).buf[0] = 500 * i; // one deletion costs more than an addition
                                            }

                                            for (int j = 0; j <= len2; j++) {
                                                dist1.get(0).buf[j] = 100 * j;
                                            }

                                            // A matching character costs 2j, so matches further
                                            // into the candidate cost more. Deleting costs 500,
                                            // inserting 100+(j−i), and replacing 400. For example,
                                            // "g" against "ge": cell [1][1] is 0+2=2, and cell
                                            // [1][2] is min(700, 2+101, 500)=103.
                                            for (int j = 1; j <= len2; j++) {
                                                for (int i = 1; i <= len1; i++) {
                                                    char t1 = ref.bookName.charAt(i - 1);
                                                    char t2 = candidate.name.charAt(j - 1);
                                                    if (t1 == t2) {
                                                        dist1.get(i).buf[j] = dist1.get(i - 1).buf[j - 1] + j + j;
                                                    } else {
                                                        int deletion = dist1.get(i - 1).buf[j] + 500; // delete from first string: expensive
                                                        int addition = dist1.get(i).buf[j - 1] + 100 + (j - i); // add to first string: cheap, also add to middle is cheap
                                                        int replacement = dist1.get(i - 1).buf[j - 1] + 400;

                                                        int cost = Math.min(deletion, Math.min(addition, replacement));

                                                        dist1.get(i).buf[j] = cost;
                                                    }
                                                }
                                            }

                                            dist = dist1.get(len1).buf[len2]; // distance is the last element.
                                        }

                                        // Candidates whose first letter differs from the query's
                                        // get 150 added.
                                        if (ref.bookName.charAt(0) != candidate.name.charAt(0)) {
                                            dist += 150; // start has high penalty
                                        }

                                        if (dist < mindist) {
                                            mindist = dist;
                                            idxmin = candidate.bookId;
                                        }
                                    }

                                    // idxmin stays -1 only when there are no candidates. Then the
                                    // first prefix match is used, if there was one.
                                    if (idxmin != -1) {
                                        bookId = idxmin;
                                    } else {
                                        if (id == -1) bookId = -1;
                                        else bookId = id;
                                    }
                                } else {
                                    // For one-letter names, an ambiguous prefix falls back to the
                                    // first prefix match, and no prefix match leaves the book
                                    // unresolved.
                                    if (id == -1) bookId = -1;
                                    else bookId = id;
                                }
                            }
                        } else {
                            // With no book name parsed, the reference cannot be resolved.
                            bookId = -1;
                        }
                    }
                    
                    if (bookId != -1) {
                        book_ = src_.getBook(bookId);
                    } else {
                        book_ = null;
                    }
                    
                    chapter_ = ref.chapter;
                    verse_ = ref.verse;
                    
                    // The chapter must not exceed chapterCount. A verse of 0 is accepted as a
                    // whole-chapter reference; otherwise the verse must fit
                    // verseCounts[chapter−1]. For example, chapter 51 of a 50-chapter book is
                    // rejected.
                    if (book_ != null && chapter_ <= book_.chapterCount) {
                        if (verse_ == 0 || verse_ <= book_.verseCounts[chapter_ - 1]) {
                            verseAri = AriEncoder.encode(bookId, chapter_, verse_);
                        }
                    }
                }
                
                // A nonzero verseAri means the reference resolved. The message then gains the
                // R.string.yq line with that reference and becomes a link to it.
                if (verseAri != 0) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(redFlagMessage).append("\n\n").append(TextUtils.expandTemplate(getText(R.string.yq), bibleSource.reference(verseAri)));
                    messageView.setText(sb);
                    messageView.setOnClickListener(new VerseIntentClickListener(this, verseAri));
                } else {
                    // The click listener is cleared so that a verse link from an earlier search
                    // does not stay attached.
                    messageView.setText(redFlagMessage);
                    messageView.setClickable(false);
                    messageView.setOnClickListener(null);
                }
                
                resultList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            
            // The loading view is hidden on both outcomes.
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
