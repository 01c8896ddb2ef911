/*
 * Orders DataSource objects by ascending order field as a raw Comparator; an argument that is not
 * a DataSource throws ClassCastException.
 */
package app.settings.util;

import java.util.Comparator;

import app.preset.source.DataSource;

public final class SortByOrderComparator implements Comparator {
    public SortByOrderComparator() {
        super();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((DataSource) obj).order - ((DataSource) obj2).order;
    }
}
