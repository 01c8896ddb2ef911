/*
 * Describes a readable Bible version for the version list. internal builds the entry for the
 * bundled text, and only an entry named INTERNAL reports itself available.
 */
package app.preset.source;

import app.bible.BibleBookSource;

/**
 * A Bible version the user can read: the built-in one or a downloaded one.
 */
public class SelectedVersionEntry extends DataSource {
    public static final String INTERNAL = "internal";

    public boolean active = true;

    /** The built-in version, first in order. */
    public static SelectedVersionEntry internal() {
        SelectedVersionEntry entry = new SelectedVersionEntry();
        entry.name = INTERNAL;
        entry.label = "KJV";
        entry.description = "King James Version";
        // Points at the bundled asset that VerseSource reads.
        entry.path = VerseSource.ASSET;
        entry.order = 0;
        return entry;
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    @Override
    public BibleBookSource getDataFile() {
        // Returns the shared built-in source, whatever this entry's name is.
        return VerseSource.getInternal();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isAvailable() {
        return INTERNAL.equals(name);
    }
}
