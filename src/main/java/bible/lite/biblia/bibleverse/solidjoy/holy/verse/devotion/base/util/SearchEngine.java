/*
 * Two search paths share QueryTokenizer: searchInternal answers from a reverse index of the
 * built-in version, built lazily by loadRevIndex and kept in static arrays that this class never
 * resets, while searchVersion reads and tokenizes every verse of the chosen books. Both require
 * each query term to be the prefix of some word of a verse, and both return verse aris limited to
 * the query's bookIds. highlight then marks matching words in a shown verse by the same prefix
 * rule, on a lowercased copy of the text.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import app.bible.BibleBookSource;
import app.preset.source.VerseSource;
import bible.index.QueryTokenizer;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.IntArrayList;

/**
 * Finds the verses that hold every word of a query, each as the start of a word of the verse. The
 * built-in version is searched through a reverse index (word to verses), other versions verse by
 * verse.
 */
public class SearchEngine {
    public static final String ENGINE_NAME = "revindex";
    /** Held while the reverse index loads. */
    public static final Semaphore revIndexLock = new Semaphore(1);
    /** Sorted words of the built-in version and, for each, its verses in canonical order. */
    private static String[] indexWords;
    /**
     * Parallel to indexWords: entry i lists the aris holding indexWords[i], each once.
     */
    private static IntArrayList[] indexAris;

    public static class Query {
        public String text;
        /** The books to search. */
        public SparseBooleanArray bookIds;
    }

    public static class QueryTerms {
        public final String[] words;

        public QueryTerms(String[] words) {
            this.words = words;
        }
    }

    /** Builds the reverse index of the built-in version once. */
    public static void loadRevIndex() {
        // A built index is kept, so a later call returns at once; searchInternal holds
        // revIndexLock around the call, so two loads do not overlap.
        if (indexWords != null) {
            return;
        }
        Map<String, IntArrayList> index = new HashMap<>();
        BibleBookSource source = VerseSource.getInternal();
        for (Book book : source.getBooks()) {
            for (int chapter = 1; chapter <= book.chapterCount; chapter++) {
                for (int verse = 1; verse <= book.verseCounts[chapter - 1]; verse++) {
                    int ari = AriEncoder.encode(book.bookId, chapter, verse);
                    for (String word : QueryTokenizer.tokenize(source.loadVerseText(ari))) {
                        IntArrayList aris = index.get(word);
                        if (aris == null) {
                            index.put(word, aris = new IntArrayList(4));
                        }
                        // Verses are visited one at a time, so a word repeated within a verse
                        // meets its own ari as the last entry; this keeps each ari once per word.
                        if (aris.len == 0 || aris.buf[aris.len - 1] != ari) {
                            aris.add(ari);
                        }
                    }
                }
            }
        }
        String[] words = index.keySet().toArray(new String[0]);
        Arrays.sort(words);
        IntArrayList[] aris = new IntArrayList[words.length];
        for (int i = 0; i < words.length; i++) {
            aris[i] = index.get(words[i]);
        }
        // indexWords is assigned last, since it is the field the null check above tests.
        indexAris = aris;
        indexWords = words;
    }

    public static IntArrayList searchInternal(BibleBookSource source, Query query) {
        // acquireUninterruptibly waits out another thread's load even if interrupted; release in
        // finally frees the lock if the load throws.
        revIndexLock.acquireUninterruptibly();
        try {
            loadRevIndex();
        } finally {
            revIndexLock.release();
        }
        String[] terms = QueryTokenizer.tokenize(query.text);
        IntArrayList result = new IntArrayList(16);
        if (terms.length == 0) {
            return result;
        }
        BitSet matches = null;
        for (String term : terms) {
            // every word of the index that starts with the term
            BitSet termMatches = new BitSet();
            // Prefix matches form one run in the sorted array, starting at the term itself or at
            // its insertion point (-first - 1). Example: "lov" is absent, so the scan starts after
            // it, takes "love" and "loved", and stops at "lower".
            int first = Arrays.binarySearch(indexWords, term);
            for (int i = first >= 0 ? first : -first - 1; i < indexWords.length && indexWords[i].startsWith(term); i++) {
                for (int j = 0; j < indexAris[i].len; j++) {
                    termMatches.set(indexAris[i].buf[j]);
                }
            }
            // Each term's verses are intersected with those left by the terms before it, e.g. {5,
            // 9} and {9, 12} leave {9}.
            if (matches != null) {
                termMatches.and(matches);
            }
            matches = termMatches;
        }
        // matches is not null here, as terms has at least one entry; BitSet yields aris in
        // ascending order, and only those whose book is set in bookIds are kept.
        for (int ari = matches.nextSetBit(0); ari >= 0; ari = matches.nextSetBit(ari + 1)) {
            if (query.bookIds.get(AriEncoder.bookId(ari))) {
                result.add(ari);
            }
        }
        return result;
    }

    public static IntArrayList searchVersion(BibleBookSource source, Query query) {
        String[] terms = QueryTokenizer.tokenize(query.text);
        IntArrayList result = new IntArrayList(16);
        if (terms.length == 0) {
            return result;
        }
        // Books not set in bookIds are skipped before any of their text is read; results follow
        // getBooks order.
        for (Book book : source.getBooks()) {
            if (!query.bookIds.get(book.bookId)) {
                continue;
            }
            for (int chapter = 1; chapter <= book.chapterCount; chapter++) {
                for (int verse = 1; verse <= book.verseCounts[chapter - 1]; verse++) {
                    int ari = AriEncoder.encode(book.bookId, chapter, verse);
                    String text = source.loadVerseText(ari);
                    if (text != null && hasAll(QueryTokenizer.tokenize(text), terms)) {
                        result.add(ari);
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only when every term begins at least one word.
     */
    private static boolean hasAll(String[] words, String[] terms) {
        for (String term : terms) {
            boolean found = false;
            for (String word : words) {
                if (word.startsWith(term)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The text with the words that start with a query term in bold and in argbColor. */
    public static CharSequence highlight(CharSequence text, QueryTerms terms, int argbColor) {
        if (terms == null || text == null) {
            return text;
        }
        // When text already is a SpannableStringBuilder the spans go onto that same object, which
        // is returned; otherwise onto a copy.
        SpannableStringBuilder sb = text instanceof SpannableStringBuilder ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        // Terms are matched against this lowercased copy, so only lowercase terms can match.
        String lower = text.toString().toLowerCase(Locale.getDefault());
        List<int[]> ranges = new ArrayList<>();
        for (String term : terms.words) {
            for (int pos = lower.indexOf(term); pos >= 0; pos = lower.indexOf(term, pos + 1)) {
                // Only a match at the start of a word counts, and its range runs on to the end of
                // that word, apostrophes included. Example: in "God's love" the term "god" at 0
                // marks 0 to 5, "God's"; "ove" at 7 is skipped, as 'l' precedes it.
                if (pos == 0 || !Character.isLetterOrDigit(lower.charAt(pos - 1))) {
                    int end = pos;
                    while (end < lower.length() && (Character.isLetterOrDigit(lower.charAt(end)) || lower.charAt(end) == '\'')) {
                        end++;
                    }
                    ranges.add(new int[]{pos, end});
                }
            }
        }
        // Ranges from different terms may overlap; each range gets its own pair of spans.
        for (int[] range : ranges) {
            sb.setSpan(new ForegroundColorSpan(argbColor), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
