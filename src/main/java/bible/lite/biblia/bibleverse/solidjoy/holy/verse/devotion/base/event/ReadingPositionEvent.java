package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event;

/**
 * Posted when the reader saved a new reading position (Prefkey.lastBookId, lastChapter, lastVerse).
 */
public class ReadingPositionEvent {
}
