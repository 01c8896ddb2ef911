/*
 * Builds the track list for the audio player screen from one of three sources and emits it as one
 * pair of lists. A preview album turns each chapter of the reader's current book into a track with
 * a computed stream URL; album 1 fetches devotions over the network, after lastItemId when that is
 * positive; any other album reads tracks from a bundled raw resource. Each TrackInfo then becomes
 * a PlaybackItem plus a MediaMetaData whose URL goes through the shared cache proxy. The emitter
 * gets onNext then onComplete when at least one track was built, and onError otherwise.
 */
package app.audio.history.rx;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.bible.ui.reader.ReaderPresenter;
import app.player.model.PlaybackItem;
import app.player.model.TrackInfo;
import app.translation.BibleVersions;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.AudioDevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionDetailResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Audio;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Book;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Translation;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.danikula.videocache.HttpProxyCacheServer;

import dm.audiostreamer.MediaMetaData;

import io.pritador.daily_devotion.R;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import app.log.CrashLogger;

public final class AudioListLoader
implements ObservableOnSubscribe {
    /**
     * Presenter whose album, lastItemId, translation presenter, activity and lock presenter are
     * read during subscribe.
     */
    public final AudioPlayPresenter screen;

    public AudioListLoader(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    /**
     * Runs on the subscribing thread, so the network call and the raw-file read block it.
     * Presenter fields are copied at the start, so a later change to lastItemId or album does not
     * affect a run already in progress.
     */
    @Override
    public final void subscribe(ObservableEmitter observableEmitter) {
        AudioPlayPresenter presenter = this.screen;
        int lastItemId = presenter.lastItemId;
        Context context = presenter.activity.getApplicationContext();
        int albumId = presenter.album.id;
        ArrayList<TrackInfo> items;
        if (presenter.isPreviewAlbum()) {
            BibleVersions.getInstance();
            ReaderPresenter translationLock = presenter.translationPresenter;
            Translation translation;
            // Translation and book are each read while holding the ReaderPresenter's monitor.
            synchronized (translationLock) {
                translation = translationLock.translation;
            }
            ReaderPresenter bookLock = presenter.translationPresenter;
            Book book;
            synchronized (bookLock) {
                book = bookLock.book;
            }
            // Without both a translation and a book there is nothing to list; items stays null and
            // the subscriber gets onError.
            if (translation != null && book != null) {
                items = new ArrayList<>();
                for (int chapterIndex = 0; chapterIndex < book.getChapterCount(); chapterIndex++) {
                    // Track id packs book and chapter: book id 3 with chapter index 4 gives 304.
                    int trackId = book.getId() * 100 + chapterIndex;
                    String bookName = book.getName();
                    int chapter = chapterIndex + 1;
                    String title = book.getName() + " " + chapter;
                    String urlPath = null;
                    String reader = null;
                    // Takes the first audio marked default. If none is marked, urlPath stays null,
                    // no URL is built, and the load later stops at the null-URL check.
                    for (Audio audio : translation.getAudios()) {
                        if (audio.isDefault()) {
                            urlPath = audio.getUrlPath();
                            reader = audio.getReader();
                            break;
                        }
                    }
                    String artist = translation.getFullName() + ", read by " + reader;
                    String osis = book.getOsis();
                    String audioUrl;
                    // A URL is built only when the audio path and the OSIS code are both
                    // non-empty; chapter is always at least 1 here.
                    if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(osis) && chapter > 0) {
                        // the stream URL carries an MD5 of its path
                        String path = "BG/" + urlPath + "/" + osis + "." + chapter;
                        String hash = "";
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(path.getBytes());
                            byte[] bytes = digest.digest();
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < bytes.length; i++) {
                                // Each digest byte becomes two lowercase hex digits, so the
                                // 16-byte MD5 gives a 32-character hash.
                                buffer.append(String.format("%02x", Byte.valueOf(bytes[i])));
                            }
                            hash = buffer.toString();
                        } catch (NoSuchAlgorithmException e) {
                            // hash stays empty
                        }
                        // All whitespace is stripped so the pieces form one URL, and the scheme is
                        // switched to plain http.
                        audioUrl = ("https://stream.biblegateway.com/bibles/32/" + urlPath + "/" + osis + "." + chapter + "." + hash + ".mp3")
                                .replaceAll("\\s", "").replace("https://", "http://");
                    } else {
                        audioUrl = null;
                    }
                    // Preview tracks carry album id 0, no date, no sizes and a zero duration,
                    // which DurationUpdater fills in once the player reports it. Only the first
                    // chapter is unlocked.
                    items.add(new TrackInfo(trackId, 0, null, bookName, null, title, artist, audioUrl, 0L, audioUrl, 0L, 0L,
                            R.drawable.ck, chapterIndex != 0));
                }
            } else {
                items = null;
            }
        } else {
            AudioDepository.getInstance();
            // Album 1 is fetched from the network; every other album is read from its raw resource
            // file.
            if (albumId == 1) {
                items = null;
                try {
                    Response<AudioDevotionListResponse> response = BaseRetrofit.getDevotionService()
                            .getAudioDevotionList(lastItemId > 0 ? String.valueOf(lastItemId) : null).execute();
                    AudioDevotionListResponse body = response != null ? response.body() : null;
                    if (body != null && body.getData() != null && body.getData().getLists() != null) {
                        List<DevotionDetailResponse.Detail> details = body.getData().getLists();
                        items = new ArrayList<>();
                        // Only tracks dated like the first entry are unlocked, and a null first
                        // date locks them all. An empty list makes get(0) throw, and the catch
                        // below then leaves items null.
                        String latestDate = details.get(0).getDate();
                        for (DevotionDetailResponse.Detail detail : details) {
                            boolean locked = latestDate == null || !latestDate.equals(detail.getDate());
                            String title = TextUtils.isEmpty(detail.getTitle()) ? null
                                    : Html.fromHtml(detail.getTitle()).toString();
                            items.add(new TrackInfo(detail.getId(), albumId, detail.getDate(), detail.getSource(),
                                    detail.getSourceSite(), title, detail.getSource(), detail.getAudioUrl(), 0L,
                                    detail.getAudioUrl(), 0L, detail.getAudioDuration(),
                                    AudioDepository.albums[albumId].coverRes, locked));
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure here, whether network, parsing or an empty list, is logged and
                    // leaves items null, which ends in onError.
                    CrashLogger.logException(throwable, "");
                    items = null;
                }
            } else {
                // items starts empty, so a failure partway through keeps the tracks already read
                // and still emits them.
                items = new ArrayList<>();
                InputStream stream = null;
                BufferedReader reader = null;
                try {
                    stream = context.getResources().openRawResource(AudioDepository.cateRawIds.get(albumId).intValue());
                    reader = new BufferedReader(new InputStreamReader(stream));
                    int index = 0;
                    while (true) {
                        String line = reader.readLine();
                        // Reading stops at the end of the file or at the first empty line;
                        // anything after an empty line is ignored.
                        if (TextUtils.isEmpty(line)) {
                            break;
                        }
                        // each line holds eight '|'-separated fields
                        String[] parts = line.split("\\|", -1);
                        // The -1 limit keeps trailing empty fields, so "5|t|a|u||||" still yields
                        // eight parts. Lines with another count are skipped and do not advance
                        // index.
                        if (parts.length != 8) {
                            continue;
                        }
                        // A non-numeric id, size or duration throws. The catch below ends reading,
                        // but the tracks added so far are kept.
                        int id = Integer.parseInt(parts[0]);
                        Map<Integer, String> providers = AudioDepository.cateProviders;
                        String source = providers.get(albumId);
                        String sourceSite = providers.get(albumId);
                        String title = TextUtils.isEmpty(parts[1]) ? null : Html.fromHtml(parts[1]).toString();
                        String artist = TextUtils.isEmpty(parts[2]) ? null : Html.fromHtml(parts[2]).toString();
                        String audioUrl = parts[3];
                        long audioSize = TextUtils.isEmpty(parts[4]) ? 0L : Long.parseLong(parts[4]);
                        String altUrl = parts[5];
                        long altSize = TextUtils.isEmpty(parts[6]) ? 0L : Long.parseLong(parts[6]);
                        long duration = TextUtils.isEmpty(parts[7]) ? 0L : Long.parseLong(parts[7]);
                        int cover = AudioDepository.albums[albumId].coverRes;
                        // Only the first valid line becomes an unlocked track.
                        boolean locked = index != 0;
                        items.add(new TrackInfo(id, albumId, null, source, sourceSite, title, artist, audioUrl, audioSize,
                                altUrl, altSize, duration, cover, locked));
                        index++;
                    }
                } catch (Throwable throwable) {
                    CrashLogger.logException(throwable, "");
                } finally {
                    // Both the stream and the reader are closed even after a failure; errors while
                    // closing are only printed.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        Pair<ArrayList<PlaybackItem>, ArrayList<MediaMetaData>> pair;
        // A null or empty list leaves pair null, so the subscriber gets onError.
        if (items != null && !items.isEmpty()) {
            ArrayList<PlaybackItem> playbackItems = new ArrayList<>();
            ArrayList<MediaMetaData> playlist = new ArrayList<>();
            for (TrackInfo item : items) {
                MediaMetaData data = new MediaMetaData();
                // Media id joins album and track id: album 1, track 57 gives "1_57".
                data.setMediaId(item.albumId + "_" + item.id);
                if (!TextUtils.isEmpty(item.title)) {
                    data.setMediaTitle(Html.fromHtml(item.title).toString());
                }
                if (!TextUtils.isEmpty(item.artist)) {
                    data.setMediaArtist(Html.fromHtml(item.artist).toString());
                }
                App app = App.instance;
                HttpProxyCacheServer proxy;
                // The proxy is created on first use and stored on App while holding App's monitor,
                // so all loaders share a single instance.
                synchronized (app) {
                    proxy = app.proxyServer;
                    if (proxy == null) {
                        proxy = app.newProxyServer();
                        app.proxyServer = proxy;
                    }
                }
                String url = item.url;
                if (url == null) {
                    // A track without a URL, such as a preview chapter with no default audio,
                    // aborts the whole load rather than being skipped.
                    throw new NullPointerException("Url can't be null!");
                }
                // serve cached files directly, otherwise stream through the local proxy when it is
                // running; else the original URL is kept.
                url = proxy.getProxyUrl(url);
                data.setMediaUrl(url);
                // Art holds the drawable resource id as a decimal string.
                data.setMediaArt(String.valueOf(item.cover));
                // Milliseconds become whole seconds, truncated: 125900 ms gives "125".
                data.setMediaDuration(String.valueOf(item.duration / 1000L));
                playbackItems.add(new PlaybackItem(item, data));
                // Every item goes into playbackItems, but while the lock is enabled, locked items
                // are left out of the playlist. The two lists can then differ in length and index.
                if (presenter.lockPresenter.lockEnabled && item.locked) {
                    continue;
                }
                playlist.add(data);
            }
            pair = new Pair<>(playbackItems, playlist);
        } else {
            pair = null;
        }
        // pair is non-null only when items had entries, and each entry added a PlaybackItem, so
        // this check passes whenever pair exists.
        if (pair != null) {
            List<PlaybackItem> first = pair.first;
            if (first != null && first.size() > 0) {
                observableEmitter.onNext(pair);
                observableEmitter.onComplete();
                return;
            }
        }
        // An empty or failed load reaches the subscriber as a bare RuntimeException with no
        // message. The cause is logged only in the network and raw-file branches.
        observableEmitter.onError(new RuntimeException());
    }
}
