/*
 * An event object with one mutable String field, set by its constructor.
 */
package app.data.holder;

/**
 * Tells the home screen's sidebar which count to reload: "highlight", "note", "bookmark", or any
 * other kind (such as "image") for the badge counts.
 */
public class SidebarCountEvent {
    public String kind;

    public SidebarCountEvent(String kind) {
        this.kind = kind;
    }
}
