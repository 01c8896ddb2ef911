/*
 * Holds the fixed list of audio albums and the raw track lists behind them, built lazily from
 * App.context string resources on the first getInstance call. albums, cateRawIds and cateProviders
 * are static and stay null or empty until then, so code that reads them directly relies on
 * getInstance having run first. isAudioBibleVisible combines two remote config flags with
 * App.isVip to decide whether album 0 is offered.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;
import io.pritador.daily_devotion.R;

/**
 * The audio albums. Album 0 is the audio Bible (by translation and book), album 1 the content
 * server's audio devotions, and each other album a track list in res/raw (cateRawIds) from one
 * provider (cateProviders). getInstance fills the albums, so call it before reading them.
 */
public class AudioDepository {
    /**
     * Null until the first getInstance; its being non-null is what marks the static tables as
     * already filled.
     */
    public static AudioDepository instance;
    public static AudioAlbum[] albums;
    public static final Map<Integer, Integer> cateRawIds = new HashMap<>();
    public static final Map<Integer, String> cateProviders = new HashMap<>();

    /**
     * synchronized so that two threads calling at once cannot both build the tables; it relies on
     * App.context being set, as every title and description comes from getString on it.
     */
    public static synchronized AudioDepository getInstance() {
        if (instance == null) {
            Context context = App.context;
            // Each album's id matches its array position, so albums[id] finds it again.
            albums = new AudioAlbum[]{
                    new AudioAlbum(0, context.getString(R.string.audio_album_bible),
                            context.getString(R.string.audio_album_bible_about), R.drawable.ck, R.drawable.ck),
                    new AudioAlbum(1, context.getString(R.string.audio_album_devotions),
                            context.getString(R.string.audio_album_devotions_about), R.drawable.audio_devotions,
                            R.drawable.audio_devotions),
                    new AudioAlbum(2, context.getString(R.string.audio_album_prayers),
                            context.getString(R.string.audio_album_prayers_about), R.drawable.audio_prayers,
                            R.drawable.audio_prayers),
                    new AudioAlbum(3, context.getString(R.string.audio_album_psalms),
                            context.getString(R.string.audio_album_psalms_about), R.drawable.audio_psalms,
                            R.drawable.audio_psalms)};
            // Only albums 2 and 3 get a raw track list and a provider; albums 0 and 1 have no
            // entry, so a get for them returns null.
            cateRawIds.put(2, R.raw.audio_prayers);
            cateRawIds.put(3, R.raw.audio_psalms);
            cateProviders.put(2, context.getString(R.string.audio_provider));
            cateProviders.put(3, context.getString(R.string.audio_provider));
            instance = new AudioDepository();
        }
        return instance;
    }

    /** The audio Bible is listed for everyone, or only for a paying user, as the remote config says. */
    public boolean isAudioBibleVisible() {
        // With SHOW_AUDIO_BIBLE_ALL on the result is true for everyone; with it off and
        // SHOW_AUDIO_BIBLE_BUY on, an unpaid user gets false and a paying one true; with both off,
        // everyone gets false.
        FirebaseRemoteConfig config = RemoteConfig.getInstance().remoteConfig;
        return config.getBoolean(RemoteConfig.Keys.SHOW_AUDIO_BIBLE_ALL.toString())
                || (config.getBoolean(RemoteConfig.Keys.SHOW_AUDIO_BIBLE_BUY.toString()) && App.isVip());
    }
}
