/*
 * Holds a version's name, id and file path in plain mutable fields, all set by the one
 * constructor.
 */
package devotion.core.model;

/**
 * A Bible version kept on the device.
 */
public class BibleVersion {
    public String name;
    public String versionId;
    public String filePath;

    public BibleVersion(String name, String versionId, String filePath) {
        this.name = name;
        this.versionId = versionId;
        this.filePath = filePath;
    }
}
