package app.data.holder;

/**
 * Mutable int box, so holders of one shared reference see count updates.
 */
public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
