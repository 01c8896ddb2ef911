/*
 * Drives the audio album grid and the player activity under Robolectric against a local content
 * server, started on a free port for each test, whose URL is passed through a system property.
 * Each test clears the repository and streaming-manager singletons and makes every MediaPlayer
 * source report a 3000 ms duration, so playback can start without real media. Work finished on
 * background threads is awaited with waitFor, which idles the main looper and polls. openAlbum and
 * openPlayer wait for the first page of tracks before tests tap rows through row and tap. tearDown
 * stops the server, clears the property and forgets recorded purchases so a paid state does not
 * carry over.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.audio.history.rx.AudioPlayPresenter;
import app.bible.ui.reader.ReaderPresenter;
import app.player.model.PlaybackItem;
import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioAlbumsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.activity.AudioPlayActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioAlbum;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.model.AudioDepository;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity;
import contentserver.ContentServer;
import dm.audiostreamer.AudioStreamingManager;
import io.pritador.daily_devotion.R;

/**
 * The albums and player screens as the app opens them, with the content server stand-in serving
 * the audio devotions and Robolectric's MediaPlayer playing whatever it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the server
        // address to build the URL.
        server = ContentServer.start(0);
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        DevotionHelper.repository = null;
        AudioStreamingManager.instance = null;
        // MediaInfo(3000, 0) sets a 3000 ms duration and no preparation delay, so each prepared
        // track is playable at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
        // Recorded purchases are static, so without this a test that upgrades would leave later
        // tests seeing a paying user.
        BillingClient.clearRecordedPurchases();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round first idles the main looper
        // so that results posted from network threads are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop so that a timeout fails the test instead of returning
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    private static AudioPlayActivity openAlbum(int index) throws InterruptedException {
        // Called before the static albums array is indexed, so the depository is set up first.
        AudioDepository.getInstance();
        return openPlayer(AudioPlayActivity.createIntent(RuntimeEnvironment.getApplication(),
                AudioDepository.albums[index], "list"));
    }

    /** Opens the player and waits for its first page of tracks. */
    private static AudioPlayActivity openPlayer(Intent intent) throws InterruptedException {
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        // Tracks arrive asynchronously; a null list means the first page has not been delivered
        // yet.
        waitFor(() -> activity.presenter.tracks != null);
        return activity;
    }

    private static View row(AudioPlayActivity activity, int position) {
        ListView list = activity.findViewById(R.id.s1);
        // Builds a fresh row from the adapter instead of finding one on screen, so it reflects the
        // adapter's current state without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(AudioPlayActivity activity, int position) {
        row(activity, position).performClick();
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(AudioPlayActivity activity) {
        List<String> titles = new ArrayList<>();
        for (PlaybackItem item : activity.presenter.tracks) {
            titles.add(item.track.title);
        }
        return titles;
    }

    private static String playing(AudioPlayActivity activity) {
        AudioStreamingManager player = activity.presenter.playbackController;
        // Null when nothing is playing, which is why waitFor conditions call equals on the
        // expected id literal.
        return player.isPlaying() ? player.getCurrentAudio().getMediaId() : null;
    }

    private static List<String> albumTitles(AudioAlbumsActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.w8);
        // Measuring and laying out at 1080 by 5000 pixels makes the RecyclerView bind its items,
        // so every holder can be found by adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        List<String> titles = new ArrayList<>();
        // Position 0 is left out, so the expected lists hold only the rows after it.
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.a20))
                    .getText().toString());
        }
        return titles;
    }

    @Test
    public void theAlbumsGridListsTheAlbumsAndATapOpensThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioAlbumsActivity.class).putExtra("from", "main");
        AudioAlbumsActivity activity = Robolectric.buildActivity(AudioAlbumsActivity.class, intent).setup().get();
        // The audio Bible is listed only for a paying user.
        assertEquals(Arrays.asList("Audio Devotions", "Prayers", "Psalms"), albumTitles(activity));

        RecyclerView grid = activity.findViewById(R.id.w8);
        // Adapter position 1 is the first title in the list above, and the started intent carries
        // album id 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((AudioAlbum) next.getParcelableExtra("album")).id);
        assertEquals("list", next.getStringExtra("from"));

        // The recorded purchase is picked up when the lock manager resumes, and the VIP flag
        // changes asynchronously, hence the wait.
        BillingClient.recordPurchase("upgrade.yearly");
        App.lockManager.onResume();
        waitFor(App::isVip);
        // A fresh activity is built for the paid check; the grid already open is not asserted to
        // refresh itself.
        AudioAlbumsActivity paid = Robolectric.buildActivity(AudioAlbumsActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Audio Bible", "Audio Devotions", "Prayers", "Psalms"), albumTitles(paid));
    }

    @Test
    public void albumOneListsTheServersAudioDevotionsAndPlaysTheFirst() throws Exception {
        AudioPlayActivity activity = openAlbum(1);
        assertEquals(4, titles(activity).size());
        // The media id joins album and track: 1_9 is the track that the history test later finds
        // stored as audio 9 of album 1.
        assertEquals("1_9", activity.presenter.tracks.get(0).metadata.getMediaId());

        tap(activity, 0);
        waitFor(() -> "1_9".equals(playing(activity)));
        assertEquals(titles(activity).get(0), ((TextView) activity.findViewById(R.id.a2t)).getText().toString());

        // The media notification shows the track and opens the player again.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(titles(activity).get(0), notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the content PendingIntent is what a tap on the notification would
        // start.
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals("openplayer", open.getAction());
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void nextAndPreviousSkipLockedTracksWhileUnpaid() throws Exception {
        // A bundled album: only its first track is free.
        AudioPlayActivity activity = openAlbum(2);
        assertEquals(Arrays.asList("Morning Prayer", "Prayer for Peace", "Evening Prayer"), titles(activity));

        tap(activity, 0);
        waitFor(() -> "2_1".equals(playing(activity)));
        // While unpaid, pressing f4 and then f3 leaves 2_1 playing, because the other tracks of
        // this album are locked and are skipped.
        activity.findViewById(R.id.f4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2_1", playing(activity));
        activity.findViewById(R.id.f3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2_1", playing(activity));
    }

    @Test
    public void aPlayedTrackIsInTheListenedHistoryAndLosesItsNewMarker() throws Exception {
        AudioPlayActivity activity = openAlbum(1);
        // The so view is the row's marker for a track not yet listened to.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.so).getVisibility());

        tap(activity, 0);
        // The marker is gone right after the tap and a looper idle, without waiting for playback
        // to start.
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.so).getVisibility());
        // Reads the history table directly to check that exactly one row was written, holding the
        // track id, the album id and the date as a string.
        try (Cursor cursor = DevotionHelper.getRepository().dbHelper.getReadableDatabase().rawQuery(
                "SELECT audio_id, album_id, audio_date FROM AudioListenedHistory", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(9, cursor.getInt(0));
            assertEquals(1, cursor.getInt(1));
            assertEquals("20240306", cursor.getString(2));
            assertFalse(cursor.moveToNext());
        }

        // A second player reads the stored history, so the marker stays hidden on a new screen.
        AudioPlayActivity again = openAlbum(1);
        assertEquals(View.INVISIBLE, row(again, 0).findViewById(R.id.so).getVisibility());
    }

    @Test
    public void theFirstTrackPlayedIsTheFreeSampleAndAnotherLockedTrackOpensTheLock() throws Exception {
        AudioPlayActivity activity = openAlbum(1);
        // The ly view is the lock shown on row 1 for an unpaid user.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.ly).getVisibility());

        // A locked track played first becomes the free sample.
        tap(activity, 1);
        waitFor(() -> "1_6".equals(playing(activity)));
        // The sample's media id is kept in the preferences under the key named by the te string.
        assertEquals("1_6", AppPrefs.getString(activity.getString(R.string.te)));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.ly).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.ly).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once a sample is taken, tapping another locked row leaves the current track playing and
        // starts the upgrade screen instead.
        tap(activity, 2);
        assertEquals("1_6", playing(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());

        // The sample stays playable, and so does the free track.
        tap(activity, 0);
        waitFor(() -> "1_9".equals(playing(activity)));
        // Playing the free track does not overwrite the stored sample.
        assertEquals("1_6", AppPrefs.getString(activity.getString(R.string.te)));
    }

    @Test
    public void theAudioBibleListsTheChaptersOfTheBookPickedInItsReader() throws Exception {
        AudioDepository.getInstance();
        // Album 0 with a translation name and bookIndex 1 lists the second book, whose 40 chapters
        // become 40 tracks.
        Intent intent = AudioPlayActivity.createIntent(RuntimeEnvironment.getApplication(), AudioDepository.albums[0], "read")
                .putExtra("translationName", "KJV").putExtra("bookIndex", 1);
        AudioPlayActivity activity = openPlayer(intent);
        assertEquals(40, titles(activity).size());
        assertEquals("Exodus 1", titles(activity).get(0));
        assertEquals("King James Version, read by a narrator", activity.presenter.tracks.get(0).track.artist);
        // Only the first chapter is unlocked for an unpaid user.
        assertFalse(activity.presenter.tracks.get(0).track.locked);
        assertTrue(activity.presenter.tracks.get(1).track.locked);
        assertEquals("KJV", ((TextView) activity.findViewById(R.id.a2i)).getText().toString());

        activity.findViewById(R.id.ei).performClick();
        ListView books = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 7 in the book picker is the eighth book, whose four chapters replace the track
        // list.
        books.performItemClick(null, 7, 7);
        waitFor(() -> titles(activity).size() == 4);
        assertEquals(Arrays.asList("Ruth 1", "Ruth 2", "Ruth 3", "Ruth 4"), titles(activity));
        assertEquals("Ruth", ((TextView) activity.findViewById(R.id.ei)).getText().toString());
    }

    @Test
    public void aTranslationThatCannotBeReadLeavesTheReaderAsItWas() throws Exception {
        AudioDepository.getInstance();
        Intent intent = AudioPlayActivity.createIntent(RuntimeEnvironment.getApplication(), AudioDepository.albums[0], "read")
                .putExtra("translationName", "ASV").putExtra("bookIndex", 1);
        // Built directly instead of through openPlayer, because this test waits on the reader's
        // loading flag rather than on tracks.
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        ReaderPresenter reader = activity.presenter.translationPresenter;
        waitFor(() -> !reader.loading.getValue());
        // no translation yet: the book header does nothing
        activity.findViewById(R.id.ei).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        reader.loadTranslation("KJV", 1);
        waitFor(() -> !reader.loading.getValue() && reader.translation != null);
        // A working translation is loaded first and the failing one after it, so the reader must
        // keep the earlier translation and book instead of clearing them.
        reader.loadTranslation("ASV", 0);
        waitFor(() -> !reader.loading.getValue());
        assertEquals("KJV", reader.translation.getShortName());
        assertEquals("Exodus", reader.book.getName());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndASecondFailureKeepsIt() throws Exception {
        // Stopping the server before the player opens makes every track request fail.
        server.stop(0);
        AudioDepository.getInstance();
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class,
                AudioPlayActivity.createIntent(RuntimeEnvironment.getApplication(), AudioDepository.albums[1], "list"))
                .setup().get();
        AudioPlayPresenter presenter = activity.presenter;
        waitFor(() -> presenter.viewHolder.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, presenter.viewHolder.slidingPanel.getVisibility());
        assertEquals(1, errorViews(activity));

        // The retry shows the loading view at once; after it ends there must still be one error
        // view, not a second one next to the first.
        presenter.loadTracks(false);
        assertEquals(View.VISIBLE, presenter.viewHolder.loadingView.getVisibility());
        waitFor(() -> presenter.viewHolder.loadingView.getVisibility() == View.GONE);
        assertEquals(1, errorViews(activity));
    }

    /** The error views shown in place of the list. */
    private static int errorViews(AudioPlayActivity activity) {
        // Error views are looked for among the siblings of the loading view, matched by being
        // shown and by the audio_load_failed text.
        ViewGroup frame = (ViewGroup) activity.presenter.viewHolder.loadingView.getParent();
        int count = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof TextView && child.isShown()
                    && activity.getString(R.string.audio_load_failed).equals(((TextView) child).getText().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void thePlayerWithoutAnAlbumClosesAndIsDestroyedCleanly() {
        // Without an album extra the player finishes during create, which the next assertion
        // checks.
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class)).create();
        assertTrue(controller.get().isFinishing());
        // Destroying a player that finished during create must not throw, even though it never
        // loaded anything.
        controller.destroy();
    }
}
