/*
 * Has no fields, and its constructor does not keep the DataSource it is given.
 */
package app.data.holder;

import app.preset.source.DataSource;

public class ModelHolder {

    public ModelHolder(DataSource position) {
    }
}
