package app.data.holder;

/**
 * Mutable int box, so holders of one shared reference see index updates.
 */
public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
