/*
 * Orders File objects newest first by lastModified. For example, left 100 and right 200 returns 1,
 * which places left after right; equal times return 0. Arguments that are not File objects throw
 * ClassCastException.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImagesListActivity;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {
    public FileModifiedComparator(BibleImagesListActivity.Sorter sorter) {
    }

    @Override
    public int compare(Object left, Object right) {
        File leftFile = (File) left;
        File rightFile = (File) right;
        return leftFile.lastModified() < rightFile.lastModified() ? 1 : (leftFile.lastModified() == rightFile.lastModified() ? 0 : -1);
    }
}
