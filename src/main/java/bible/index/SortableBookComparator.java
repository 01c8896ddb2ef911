/*
 * Compares two SortableBooks by sortName ignoring case, falling back to group on a tie.
 */
package bible.index;

import java.util.Comparator;

/**
 * Orders books by their stripped name, then by their number: 1 John, 2 John, 3 John.
 */
public class SortableBookComparator implements Comparator<SortableBook> {
    @Override
    public int compare(SortableBook a, SortableBook b) {
        int byName = a.sortName.compareToIgnoreCase(b.sortName);
        // E.g. sortName "John" with groups 1 and 3 ties by name, so group 1 sorts first.
        return byName != 0 ? byName : Integer.compare(a.group, b.group);
    }
}
