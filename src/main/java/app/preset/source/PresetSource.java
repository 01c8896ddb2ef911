/*
 * DataSource for a bundled preset, found under the fixed "preset/" prefix followed by
 * presetFolder. It has no readable data file: getDataFile() always throws and isAvailable() always
 * returns false.
 */
package app.preset.source;

import app.bible.BibleBookSource;

public class PresetSource extends DataSource {
    public String presetFolder;

    public int presetVersion;

    public String presetName;

    public boolean enabled;



    @Override
    public BibleBookSource getDataFile() {
        throw new RuntimeException("THIS SHOULD NOT HAPPEN: preset should not have any actual data file to read from.");
    }

    @Override
    public String getPath() {
        // Example: presetFolder "abc" gives "preset/abc"; a null folder is appended as the text
        // "null".
        return (new StringBuilder()).append("preset/")
                .append(this.presetFolder).toString();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

}
