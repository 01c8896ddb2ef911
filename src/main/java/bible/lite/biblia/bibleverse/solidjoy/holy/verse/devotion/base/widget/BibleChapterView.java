/*
 * setChapter stores the source, book and chapter and calls reload, which builds one spannable text
 * of numbered verses joined by newlines, records where each verse starts and ends, lays stored
 * highlight markers over it as background colour and applies the reader's colours, spacing and
 * size. Those offsets tie the rest together: refreshSelection underlines the verses in
 * selectedVerses and getVerseBasedOnScroll maps the scroll position back to a verse. The click,
 * long-click and posted runnables all receive this view, and selection changes are reported
 * through selectionListener.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.bible.BibleBookSource;
import app.highlight.action.ChapterLongClickListener;
import app.highlight.action.LineIndexCalculator;
import app.highlight.action.OpenVersionsClickListener;
import app.highlight.action.ScrollToSelectionRunnable;
import app.highlight.action.VerseSelectListener;
import app.settings.util.DevotionHelper;
import bible.index.TextStyler;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util.Highlights;
import io.pritador.daily_devotion.R;
import shared.bible.ari.AriEncoder;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Marker;
import yuku.alkitab.util.IntArrayList;

/**
 * One chapter's text, a verse a line, with the stored highlights and the selected verses marked.
 * A tap in a verse selects it or drops it from the selection.
 */
public class BibleChapterView extends ObservableScrollView {
    public final LinearLayout content;
    public final TextView textView;
    /** Per verse, 0-based: its first line, and where its text starts and ends. */
    public final IntArrayList verseLines = new IntArrayList();
    public final IntArrayList verseStarts = new IntArrayList();
    public final IntArrayList verseEnds = new IntArrayList();
    /**
     * Number of verses actually laid out; below the book's count when a verse's text is missing.
     */
    public int verseCount;
    /** The 0-based verse shown at the top after a reload. */
    public int targetVerse;
    /** 0-based verses the user selected. */
    public final TreeSet<Integer> selectedVerses = new TreeSet<>();
    /** A NewReadingActivity.VerseSelectionHandler told when the selection changes. */
    public Object selectionListener;
    public BibleBookSource source;
    public Book book;
    public int chapter;
    /**
     * The underline spans refreshSelection added, kept so exactly those are removed later without
     * touching the highlight spans.
     */
    private final List<Object> selectionSpans = new ArrayList<>();

    public BibleChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        textView.setTextIsSelectable(true);
        textView.setOnLongClickListener(new ChapterLongClickListener(this));
        content.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows a chapter, scrolled to targetVerse, with no verse selected. */
    public void setChapter(BibleBookSource source, Book book, int chapter) {
        this.source = source;
        this.book = book;
        this.chapter = chapter;
        selectedVerses.clear();
        reload();
    }

    /** Lays the chapter out again with the reader's colours and size and the stored highlights. */
    public void reload() {
        // Setting len to 0 empties the lists while keeping their buffers.
        verseLines.len = 0;
        verseStarts.len = 0;
        verseEnds.len = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int verses = chapter >= 1 && chapter <= book.chapterCount ? book.verseCounts[chapter - 1] : 0;
        for (int verse = 1; verse <= verses; verse++) {
            String text = DevotionHelper.CommonUtils.stripMarkup(source.loadVerseText(AriEncoder.encode(book.bookId, chapter, verse)));
            if (text == null) {
                // The first missing verse ends the chapter, so verse indices stay equal to
                // positions in the offset lists.
                break;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            int start = sb.length();
            // Example: verse 1 "Hi" gives "1 Hi" with start 0 and end 4; verse 2 "Yo" follows a
            // newline at 4, so start 5 and end 9. The smaller grey span covers only the number,
            // not the space after it.
            sb.append(String.valueOf(verse)).append(' ');
            sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(0xff9e9e9e), start, sb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(text);
            verseStarts.add(start);
            verseEnds.add(sb.length());
        }
        verseCount = verseStarts.len;
        int chapterAri = AriEncoder.encode(book.bookId, chapter, 0);
        for (Marker marker : DevotionHelper.getRepository().listMarkers(Marker.Kind.highlight, 0, "modifyTime", true)) {
            int rgb = Highlights.decode(marker.caption);
            int first = AriEncoder.verse(marker.ari) - 1;
            // A marker counts only if its ari with the low byte cleared equals this chapter's ari
            // for verse 0, its caption holds a colour and its first verse was laid out.
            if ((marker.ari & 0xffff00) != chapterAri || rgb == -1 || first < 0 || first >= verseCount) {
                continue;
            }
            // The range covers at least one verse and stops at the last laid-out one: first 4, 3
            // verses, 6 laid out gives last min(6, 7) - 1 = 5.
            int last = Math.min(verseCount, first + Math.max(1, marker.verseCount)) - 1;
            // Setting the top byte makes the stored colour opaque, as Highlights keeps only rgb.
            sb.setSpan(new BackgroundColorSpan(0xff000000 | rgb), verseStarts.buf[first], verseEnds.buf[last], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setBackgroundColor(DevotionHelper.CommonUtils.backgroundColor);
        textView.setTextColor(DevotionHelper.CommonUtils.textColor);
        // A spacing of 0 or less leaves the view's current spacing as it is.
        if (DevotionHelper.CommonUtils.lineSpacing > 0) {
            textView.setLineSpacing(0, DevotionHelper.CommonUtils.lineSpacing);
        }
        TextStyler.applyTextSize(textView, 1f);
        // The old spans belonged to the text being replaced, so they are forgotten rather than
        // removed.
        selectionSpans.clear();
        if (verseCount == 0) {
            // the version lacks this chapter: a tap offers the other versions
            textView.setText(R.string.reader_no_text);
            textView.setOnClickListener(new OpenVersionsClickListener(this));
        } else {
            textView.setText(sb, TextView.BufferType.SPANNABLE);
            textView.setOnClickListener(new VerseSelectListener(this));
            refreshSelection();
        }
        // Posted, so both run on the UI thread after reload returns, in this order.
        post(new LineIndexCalculator(this));
        post(new ScrollToSelectionRunnable(this));
    }

    /** Marks the selected verses in the text. */
    public void refreshSelection() {
        if (!(textView.getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) textView.getText();
        for (Object span : selectionSpans) {
            text.removeSpan(span);
        }
        selectionSpans.clear();
        for (int verse : selectedVerses) {
            // Indices at or past verseCount are skipped, so a stale selection cannot point past
            // the text.
            if (verse < verseCount) {
                Object span = new UnderlineSpan();
                text.setSpan(span, verseStarts.buf[verse], verseEnds.buf[verse], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                selectionSpans.add(span);
            }
        }
    }

    /** Drops the selection. */
    public void dismiss() {
        // Returns early so the listener is told only when something was actually selected.
        if (selectedVerses.isEmpty()) {
            return;
        }
        selectedVerses.clear();
        refreshSelection();
        // selectionListener must be a NewReadingActivity.VerseSelectionHandler; any other object
        // fails the cast below.
        if (selectionListener != null) {
            ((NewReadingActivity.VerseSelectionHandler) selectionListener).onSelectionCleared(this);
        }
    }

    /** The 1-based verse at the top of the view. */
    public int getVerseBasedOnScroll() {
        Layout layout = textView.getLayout();
        if (layout == null || verseCount == 0) {
            // With no layout yet or no verses, targetVerse is reported, made 1-based.
            return targetVerse + 1;
        }
        // The scroll offset is made relative to the text view, clamped at 0, turned into a line
        // and then into that line's first character.
        int offset = layout.getLineStart(layout.getLineForVertical(Math.max(0, getScrollY() - content.getTop() - textView.getTop())));
        for (int i = 0; i < verseCount; i++) {
            // The first verse ending at or after that character is on top; with ends 4 and 9,
            // character 5 gives verse 2.
            if (verseEnds.buf[i] >= offset) {
                return i + 1;
            }
        }
        return verseCount;
    }
}
