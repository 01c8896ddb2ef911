package app.intmap;

/**
 * Implementations decide the mapping; the interface fixes only int-to-int.
 */
public interface IntMapper {

    /**
     * Maps an int value to another one.
     *
     * @param value an int number
     * @return mapped value
     */
    int map(int value);
}
