package app.preset.source;

import app.bible.BibleBookSource;

/**
 * Describes one data source; subclasses supply its file, path and availability.
 */
public abstract class DataSource {

    public String label;
    public int version;
    public String name;
    public String description;
    public String path;
    /** Position among the versions; the lowest active one is the default. */
    public int order;

    public abstract BibleBookSource getDataFile();

    public abstract String getPath();

    //check if the app can use the source
    public abstract boolean isAvailable();



}
