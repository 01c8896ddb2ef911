package app.remind;

/**
 * Posted when a card of the recommendation deck is clicked: the deck swipes its top card away.
 */
public class CardClickEvent {
}
