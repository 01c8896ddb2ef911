/*
 * Each constant's name is the stored key, so renaming one loses values saved under the old name.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage;

/**
 * Keys of the app's preferences; each key is the constant's name.
 */
public enum Prefkey {
    lastBookId,
    lastChapter,
    lastVerse,
    ukuranHuruf2,
    jenisHuruf,
    lineSpacingMult,
    boldHuruf,
    is_night_mode,
    searchHistory
}
