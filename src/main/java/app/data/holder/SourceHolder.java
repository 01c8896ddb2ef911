/*
 * Wraps one DataSource in a public, mutable field named position.
 */
package app.data.holder;

import app.preset.source.DataSource;

public class SourceHolder {
    public SourceHolder(DataSource position) {
        this.position = position;
    }

    public DataSource position;
}
