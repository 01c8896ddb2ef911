package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event;

/**
 * Posted when home opens the screen a notification leads to.
 */
public class NotificationOpenedEvent {
}
