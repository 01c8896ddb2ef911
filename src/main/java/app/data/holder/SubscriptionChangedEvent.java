package app.data.holder;

/**
 * Posted after a devotion site is subscribed or unsubscribed; the sites list re-reads every
 * site's subscription state.
 */
public class SubscriptionChangedEvent {
}
