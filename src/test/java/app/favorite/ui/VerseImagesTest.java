/*
 * Drives the verse-image screens through Robolectric against a local content server. It covers the
 * background gallery hosted in ContainerActivity, the BibleImageActivity maker it opens, and
 * BibleImagesListActivity for saved files. Each test resets the static singletons and the gallery
 * page counter, then points the devotion.api.url property at a freshly started server. Loaders and
 * image loading run off the main thread, so tests poll with waitFor while idling the main looper.
 */
package app.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ProtoFetcher;
import app.cache.CacheManager;
import app.cache.DiskLruCache;
import app.proto.ScheduleMessage;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import app.util.CacheKeys;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImagesListActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.ContainerActivity;
import io.pritador.daily_devotion.R;
import me.iwf.photopicker.PhotoPickerActivity;
import org.robolectric.shadows.ShadowActivity;

/**
 * Verse images as the app opens them: the background gallery in its container, the image maker
 * it opens, and the list of saved images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerseImagesTest {
    /** Genesis 1:1 (book 0, chapter 1, verse 1), two verses. */
    static final int ARI = 1 << 8 | 1;

    /**
     * Restarted for each test; stopping it mid-test makes the server unreachable for whatever
     * loads next.
     */
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons from an earlier test hold that test's files.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
        CacheManager.instance = null;
        CacheManager.cacheDir = null;
        // This field is static like the singletons above, so it is zeroed to keep one test's
        // gallery state out of the next.
        ImageGalleryFragment.pageCount = 0;
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        server = ContentServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("devotion.api.url", base);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    @Test
    public void theGalleryShowsBundledAndServerBackgroundsAndServesTheSecondOpenFromTheCache() {
        // Positions 0 to 5 are bundled drawables named by their resource id as a string. Positions
        // 6 to 10 are the server's first page: position 6 holds 1.png as title and the 1_s.png
        // thumbnail as body.
        ImageGalleryFragment gallery = loadedGallery();
        assertEquals(String.valueOf(R.drawable.fc), item(gallery, 0).body);
        assertEquals(String.valueOf(R.drawable.q6), item(gallery, 5).title);
        assertEquals(base + "img/background/1.png", item(gallery, 6).title);
        assertEquals(base + "img/background/1_s.png", item(gallery, 6).body);

        // With the server gone, a second gallery still fills position 10 with 5.png, so that page
        // comes from the cache the first open filled.
        server.stop(0);
        ImageGalleryFragment again = loadedGallery();
        assertEquals(base + "img/background/5.png", item(again, 10).title);
    }

    @Test
    public void whenTheFirstPageFailsTheRetryLoadsIt() throws Exception {
        // Starting and then stopping a server yields a port that nothing listens on, so the first
        // page request fails and only the six bundled items stay.
        HttpServer down = ContentServer.start(0);
        down.stop(0);
        System.setProperty("devotion.api.url", "http://localhost:" + down.getAddress().getPort() + "/");
        ImageGalleryFragment gallery = openGallery();
        waitFor(() -> gallery.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(6, gallery.adapter.getCount());

        // The working URL is restored before the retry. The retry must then add the five server
        // images and hide the error layout.
        System.setProperty("devotion.api.url", base);
        gallery.retryButton.performClick();
        waitFor(() -> gallery.adapter.getCount() >= 11);
        assertEquals(View.GONE, gallery.errorLayout.getVisibility());
    }

    /**
     * On a short screen the first page fills the grid: leaving and coming back keeps the second page to load at the
     * end, and scrolled back to the top, the first cell (a reused server image's) opens the picker.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void onAShortScreenTheGridLoadsOnAfterAReturnAndItsReusedFirstCellOpensThePicker() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ActivityController<ContainerActivity> host = Robolectric.buildActivity(ContainerActivity.class, galleryIntent()).setup();
        ImageGalleryFragment gallery = (ImageGalleryFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        // 11 is the six bundled items plus the five of page one.
        waitFor(() -> gallery.adapter.getCount() == 11);
        // Takes the activity through a full stop and restart, so loading must carry on after the
        // return.
        host.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the last position, 10, reaches the end of the grid and brings page two, which
        // adds three images: 11 + 3 = 14, with 8.png at position 13.
        gallery.gridView.setSelection(10);
        waitFor(() -> gallery.adapter.getCount() == 14);
        assertEquals(base + "img/background/8.png", item(gallery, 13).title);

        // Forty upward scrolls of 40px bring the grid back to the top, so child 0 is the first
        // cell again.
        for (int i = 0; i < 40; i++) {
            gallery.gridView.scrollListBy(-40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View cell = gallery.gridView.getChildAt(0);
        // A down event followed by an up at the cell's centre goes through the real touch path
        // rather than performClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.getWidth() / 2f, cell.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, gallery.overlayLayout.getVisibility());
        Intent picker = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void aPhotoPickedFromTheFirstCellReachesTheGalleryAndOpensTheMaker() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ImageGalleryFragment gallery = loadedGallery();
        gallery.gridView.getChildAt(0).performClick();
        ShadowActivity host = shadowOf(gallery.getActivity());
        Intent picker = host.getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> photos = new ArrayList<>();
        photos.add("/sdcard/DCIM/field.jpg");
        // Hands back the picker's result under SELECTED_PHOTOS. The gallery must then open the
        // maker with source album, the picked path and the ARI it was given.
        host.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        shadowOf(Looper.getMainLooper()).idle();
        Intent maker = host.getNextStartedActivity();
        assertEquals("album", maker.getStringExtra("source"));
        assertEquals("/sdcard/DCIM/field.jpg", maker.getStringExtra("image"));
        assertEquals(ARI, maker.getIntExtra("ari", 0));
    }

    @Test
    public void choosingABackgroundOpensTheMakerWithTheVerseText() {
        ImageGalleryFragment gallery = loadedGallery();
        // Cell 7 is server image 2.png, since position 6 holds 1.png. The click goes to the
        // holder's image view.
        View cell = gallery.gridView.getChildAt(7);
        ((ImageGalleryFragment.ViewHolder) cell.getTag()).image.performClick();
        // Lets delayed work run, then polls until the open button has been given a click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> gallery.openButton.hasOnClickListeners());
        gallery.openButton.performClick();

        Intent intent = shadowOf(gallery.getActivity()).getNextStartedActivity();
        assertEquals(BibleImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("network", intent.getStringExtra("source"));
        assertEquals(base + "img/background/2.png", intent.getStringExtra("image"));
        // The maker shows the text of both verses as stored, run together, followed by a newline
        // and the range reference.
        BibleImageActivity maker = openMaker(intent);
        assertEquals("In the beginning God created the heaven and the earth."
                        + "And the earth was without form, and void; and darkness was upon the face of the deep."
                        + " And the Spirit of God moved upon the face of the waters.\nGenesis 1:1-2",
                maker.verseTextView.getText().toString());
    }

    @Test
    public void savingWritesAnImageThatTheSavedListThenShowsFirst() {
        File older = new File(DevotionHelper.CommonUtils.getImageDirectory(app), "older.jpg");
        assertTrue(older.getParentFile().isDirectory());
        writeFile(older);
        // Backdating the older file by one minute makes the order certain: the list must put the
        // newly saved file first.
        older.setLastModified(System.currentTimeMillis() - 60_000);
        BibleImageActivity maker = openMaker(BibleImageActivity.createIntent(app, ARI, 2, "local", String.valueOf(R.drawable.q3)));
        maker.findViewById(R.id.image_save).performClick();

        BibleImagesListActivity list = Robolectric.buildActivity(BibleImagesListActivity.class).setup().get();
        // Exactly two entries means saving wrote one file, which must be named verse_ something
        // and have content.
        assertEquals(2, list.adapter.getCount());
        File saved = list.adapter.getItem(0);
        assertTrue(saved.getName().startsWith("verse_"));
        assertTrue(saved.length() > 0);
        assertEquals(older, list.adapter.getItem(1));
    }

    @Test
    public void anExpiredPageIsRevalidatedAndWhileTheServerIsDownTheCachedCopyIsServed() throws Exception {
        ImageGalleryFragment.ImageListLoader loader = new ImageGalleryFragment.ImageListLoader(app, null, 1, null);
        assertEquals(5, loader.loadData().size());
        // Rebuilds the disk-cache key for page 1 from the fetcher's URL and the page parameter.
        String key = CacheKeys.cacheKey(new ProtoFetcher(app).url, new String[] {"1"});
        DiskLruCache cache = CacheManager.getInstance().diskCache;
        // Expiry checks compare with now + 3,500,000 ms, which is 100 s short of the hour, to
        // absorb the time the test takes.
        long now = System.currentTimeMillis();
        // The server's max-age is an hour
        assertTrue(cache.lruEntries.get(key).expiry > now + 3_500_000);

        // Forcing the entry into the past makes the next load revalidate with the server, which
        // pushes the expiry an hour out again.
        cache.lruEntries.get(key).expiry = now - 1;
        assertEquals(5, loader.loadData().size());
        assertTrue(cache.lruEntries.get(key).expiry > now + 3_500_000);

        // The entry is expired again, this time with the server down. The stale copy must still be
        // returned and its expiry left at now - 1.
        cache.lruEntries.get(key).expiry = now - 1;
        server.stop(0);
        List<ScheduleMessage.LabelledText> cached = loader.loadData();
        assertEquals(base + "img/background/1.png", cached.get(0).title);
        assertEquals(now - 1, cache.lruEntries.get(key).expiry);
    }

    @Test
    public void theTextSizeDoesNotGoBelowFivePercentOfTheFittedSize() {
        BibleImageActivity maker = openMaker(BibleImageActivity.createIntent(app, ARI, 2, "local", String.valueOf(R.drawable.q2)));
        // Progress 2 is below the floor, so sliderValue is held at 5. The text size becomes 5% of
        // fontSize in sp, converted to pixels with the display metrics.
        maker.seekBar.setProgress(2);
        assertEquals(5, maker.sliderValue);
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maker.fontSize * 5 / 100f,
                maker.getResources().getDisplayMetrics());
        assertEquals(expected, maker.verseTextView.getTextSize(), 0.01f);
    }

    private Intent galleryIntent() {
        // ContainerActivity builds the fragment named by the class extra and passes it the verse
        // extras; openGallery then finds it by that class name.
        return new Intent(app, ContainerActivity.class)
                .putExtra("class", ImageGalleryFragment.class.getName())
                .putExtra("ari", ARI).putExtra("count", 2).putExtra("title", "Backgrounds");
    }

    private ImageGalleryFragment openGallery() {
        ContainerActivity host = Robolectric.buildActivity(ContainerActivity.class, galleryIntent()).setup().get();
        ImageGalleryFragment gallery = (ImageGalleryFragment) host.getSupportFragmentManager()
                .findFragmentByTag(ImageGalleryFragment.class.getName());
        assertNotNull(gallery);
        return gallery;
    }

    /** The gallery once the server's first page has joined the six bundled backgrounds. */
    private ImageGalleryFragment loadedGallery() {
        ImageGalleryFragment gallery = openGallery();
        waitFor(() -> gallery.adapter.getCount() >= 11);
        return gallery;
    }

    private BibleImageActivity openMaker(Intent intent) {
        BibleImageActivity maker = Robolectric.buildActivity(BibleImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return maker;
    }

    private static ScheduleMessage.LabelledText item(ImageGalleryFragment gallery, int position) {
        return gallery.adapter.getItem(position);
    }

    private static void writeFile(File file) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Three bytes give the file a non-zero length, and an IOException fails the test as an
            // AssertionError.
            out.write(new byte[] {1, 2, 3});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until condition holds; the loaders and Picasso work on their own threads. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds. Each pass runs main-looper tasks due within 10 ms, then
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
