/*
 * A plain event object holding one mutable int, set by its constructor.
 */
package app.data.holder;

/**
 * Posted when a detail screen closes, so the favorites list of that type reloads: 1 devotions,
 * 2 prayers (the favorite table's fav_type).
 */
public class FavoritesChangedEvent {
    public int favoriteType;

    public FavoritesChangedEvent(int favoriteType) {
        this.favoriteType = favoriteType;
    }
}
