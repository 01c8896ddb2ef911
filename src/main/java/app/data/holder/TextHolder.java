package app.data.holder;

/**
 * Mutable String box. The constructor does no check, so text may be null.
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
