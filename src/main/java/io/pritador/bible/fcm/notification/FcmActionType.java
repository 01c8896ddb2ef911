/*
 * Enumerates seven action kinds, each paired with the lowercase string that getValue returns.
 */
package io.pritador.bible.fcm.notification;

public enum FcmActionType {
    DAILY_VERSE("daily_verse"),

    VERSE("verse"),

    DEVOTION("devotion"),

    URI("uri"),

    GOOGLE_PLAY("google_play"),

    FACEBOOK("facebook"),

    ACTIVITY("activity");

    private final String value;

    private FcmActionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
