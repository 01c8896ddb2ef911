package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event;

/**
 * Asks the home screen to finish with no closing animation.
 */
public class FinishWithoutAnimationEvent {
}
