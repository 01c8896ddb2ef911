/*
 * Holds one Retrofit instance and the three service proxies made from it as shared static state.
 * Each getter calls retrofit(), which rebuilds the instance whenever the resolved base URL differs
 * from the current one and then drops the cached services, so the getter makes a fresh proxy bound
 * to the new URL. A service obtained earlier keeps its old URL.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import android.os.Handler;
import android.os.Looper;

import io.pritador.daily_devotion.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import yuku.afw.App;

/**
 * The content server's services. The base URL is the system property devotion.api.url, else the
 * setting R.string.api_base_url; the services are built once for each base URL.
 */
public class BaseRetrofit {

    /**
     * Created lazily; read and replaced only inside retrofit(), which runs only under the getters'
     * class lock.
     */
    private static Retrofit retrofit;
    private static DevotionService devotionService;
    private static VerseService verseService;
    private static PrayerService prayerService;

    public static String getBaseUrl() {
        String url = System.getProperty("devotion.api.url");
        return url != null ? url : App.context.getString(R.string.api_base_url);
    }

    private static Retrofit retrofit() {
        String url = getBaseUrl();
        // Retrofit rejects a base URL whose path lacks a trailing slash, and the comparison below
        // needs the same form that baseUrl() returns.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    // Callbacks run on the main thread, as Retrofit does by itself on a device
                    // but not on a plain JVM such as Robolectric's.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Proxies made by the old instance still point at the old URL, so they are cleared to
            // be recreated.
            devotionService = null;
            verseService = null;
            prayerService = null;
        }
        return retrofit;
    }

    public static synchronized DevotionService getDevotionService() {
        Retrofit r = retrofit();
        if (devotionService == null) {
            devotionService = r.create(DevotionService.class);
        }
        return devotionService;
    }

    public static synchronized VerseService getVerseService() {
        Retrofit r = retrofit();
        if (verseService == null) {
            verseService = r.create(VerseService.class);
        }
        return verseService;
    }

    public static synchronized PrayerService getPrayerService() {
        Retrofit r = retrofit();
        if (prayerService == null) {
            prayerService = r.create(PrayerService.class);
        }
        return prayerService;
    }
}
