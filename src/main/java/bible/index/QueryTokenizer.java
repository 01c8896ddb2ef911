/*
 * Turns a query into the words a search matches, lower-cased in the default locale.
 */
package bible.index;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a search query into lower-case words.
 */
public class QueryTokenizer {
    public static String[] tokenize(String query) {
        List<String> words = new ArrayList<>();
        // Splits at runs of anything but letters, digits and apostrophes: "Peter's, LOVE!" gives
        // "peter's" and "love".
        for (String word : query.toLowerCase(Locale.getDefault()).split("[^\\p{L}\\p{N}']+")) {
            // split keeps an empty first piece when the query starts with a separator.
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }
}
