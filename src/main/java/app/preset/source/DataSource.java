package app.preset.source;

import q.b.b.d_2;

/**
 * Describes one data source; subclasses supply its file, path and availability.
 */
public abstract class DataSource {

    public String label;
    public int version;
    public String name;
    public String description;
    public String path;

    public abstract d_2 getDataFile();

    public abstract String getPath();

    //check if the app can use the source
    public abstract boolean isAvailable();



}
