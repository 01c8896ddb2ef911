package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event;

/**
 * Posted when the app is left from the exit page: the home screen finishes.
 */
public class FinishEvent {
}
