/*
 * Plain mutable holder filled by its users and ordered by SortableBookComparator.
 */
package bible.index;

import yuku.alkitab.model.Book;

/**
 * A book with the name it sorts by (its number prefix stripped) and its prefix group.
 */
public class SortableBook {
    public Book book;
    public String sortName;
    public int group;
}
