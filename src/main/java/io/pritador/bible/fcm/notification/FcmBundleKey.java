/*
 * Enumerates seven keys, each paired with a cm_-prefixed string that getValue returns.
 */
package io.pritador.bible.fcm.notification;

public enum FcmBundleKey {

    ACTION("cm_action"),

    ID("cm_id"),

    DATE("cm_date"),

    TITLE("cm_title"),

    IMAGE("cm_image"),

    URI("cm_uri"),

    PARAM("cm_param");

    private final String value;

    private FcmBundleKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
