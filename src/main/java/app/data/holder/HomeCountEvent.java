/*
 * An event object with one mutable int field set by the constructor.
 */
package app.data.holder;

/**
 * Tells the home screen which of its counts to reload: 1 gifts, 2 prayers, 3 chapters read.
 */
public class HomeCountEvent {
    public int counter;

    public HomeCountEvent(int counter) {
        this.counter = counter;
    }
}
