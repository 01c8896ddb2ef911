/*
 * Fixed lookup tables, filled once when the class loads.
 */
package bible.index;

/**
 * Number prefixes of numbered books ("1 Kings", "II Kings"): group g has the prefix prefixes[g] or
 * altPrefixes[g]; groupIndex[bookId] is a book's group, 0 for none.
 */
public class BookNameTables {
    public static final String[] prefixes = {"", "1", "2", "3"};
    public static final String[] altPrefixes = {"", "I", "II", "III"};
    public static final int[] groupIndex = new int[66];

    static {
        // 1/2 Samuel, Kings, Chronicles, Corinthians, Thessalonians, Timothy, Peter, 1-3 John
        int[] firsts = {8, 10, 12, 45, 51, 53, 59, 61};
        // Each first book gets group 1 and the book after it group 2, while Java's zeroed array
        // leaves every other book at 0. Example: bookId 10 gives "1" or "I", and bookId 11 gives
        // "2" or "II".
        for (int first : firsts) {
            groupIndex[first] = 1;
            groupIndex[first + 1] = 2;
        }
        // Only 63 gets group 3, after 61 and 62 took groups 1 and 2 in the loop.
        groupIndex[63] = 3;
    }
}
