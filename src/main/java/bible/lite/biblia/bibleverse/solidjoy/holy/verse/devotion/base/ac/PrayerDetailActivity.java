/*
 * Shows one prayer from a list passed in the intent, with its text, a toolbar count that drifts
 * randomly, optional looping background audio, and favorite and share menu actions. onCreate reads
 * the list and index, builds the views and starts the count nudge. The amen button stops audio and
 * nudging and hands off to a CompletePresenter. The onComplete callback of its listener interface
 * then either opens the category grid or moves to the next prayer and rebinds the same views. The
 * MediaPlayer, Handler and count are shared by the menu, the nudge task and the lifecycle methods,
 * and onDestroy releases the player and clears the handler.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import app.complete.ui.CompletePresenter;
import floatingtext.FloatingText;
import app.settings.util.repository.BookRepository;
import app.data.holder.HomeCountEvent;
import app.data.holder.FavoritesChangedEvent;
import app.devotion.ui.EmptyResponseCallback;
import app.analytics.Analytics;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.widget.TitleIconSpan;

import app.analytics.EventLogger;

import io.pritador.daily_devotion.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class PrayerDetailActivity extends BaseActivity implements View.OnClickListener, CompletePresenter.Listener {
    public String category;
    public ArrayList<PrayerBean> prayers;
    /**
     * Position of currentPrayer in prayers; onCreate resets an out-of-range value to 0, and
     * onComplete advances it by one.
     */
    public int index;
    public PrayerBean currentPrayer;

    public RelativeLayout adContainer;
    public MenuItem shareItem;
    public MenuItem favoriteItem;
    public MenuItem playItem;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public ScrollView scrollView;
    public View headerView;
    public TextView titleText;
    public TextView contentText;
    public View amenButton;

    /**
     * Trailing text that showContent strips from each prayer's content, loaded from a string
     * resource in onCreate.
     */
    public String signature;

    public FloatingText floatingHint;
    public TextView countText;
    public Handler handler;
    public Random random;
    /**
     * Number shown in countText; onCreate seeds it in 100..299, and the nudge task keeps it at 1
     * or more.
     */
    public int count;
    public boolean countNudgeStopped = false;

    public boolean favorited = false;
    /**
     * True when the "from" extra is "navigation" or "recommend"; completion then opens the
     * category grid instead of the next prayer.
     */
    public boolean fromNavigation = false;

    /**
     * Attached to every EventLogger action; onCreate falls back to "unknown" when the extra is
     * empty.
     */
    public String source = "unknown";
    public CompletePresenter completePresenter;

    // Randomly nudges the displayed count and shows the change as a floating hint.
    public Runnable countNudgeTask = new Runnable() {
        @Override
        public void run() {
            // Checked first so that a stopped nudge neither changes the count nor posts itself
            // again.
            if (PrayerDetailActivity.this.countNudgeStopped) {
                return;
            }

            // nextInt(8) gives 0..7, and subtracting 2 gives -2..5; 0 is mapped to 1, so delta is
            // one of -2, -1, 1, 2, 3, 4, 5, with 1 twice as likely as the rest.
            int delta = random.nextInt(8);
            delta -= 2;
            if (delta == 0) {
                delta = 1;
            }

            StringBuilder sb = new StringBuilder();

            if (delta > 0) {
                sb.append("+");
            } else {
                sb.append("-");
            }

            sb.append(Math.abs(delta));

            String hint = sb.toString();

            // A step that would reach zero or below is flipped into a rise, and the hint is
            // rewritten to match; for example, count 1 with delta -2 becomes 3 and shows "+2".
            if (count + delta <= 0) {
                count = count + (-delta);
                hint = "+" + (-delta);
            } else {
                count += delta;
            }
            if (count <= 0) {
                count = 1;
            }
            int color = ContextCompat.getColor(PrayerDetailActivity.this, R.color.r2);
            floatingHint.textColor = color;
            floatingHint.textView.setTextColor(color);
            floatingHint.textSize = 16;
            floatingHint.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            floatingHint.setText(hint);

            countText.setText(String.valueOf(count));

            floatingHint.startFloating(countText);
            floatingHint.duration = 1200;
            floatingHint.played = true;

            // Reposts itself every 3 s until cancelCountNudge sets the flag or removes the
            // callbacks.
            handler.postDelayed(PrayerDetailActivity.this.countNudgeTask, 3000);
        }
    };

    /**
     * Packs the extras under the keys that onCreate reads back, so a renamed key here must also be
     * renamed there.
     */
    public static Intent createIntent(Context context, ArrayList<PrayerBean> prayers, int index, String category, int peopleCount, int id, String from) {
        Intent intent = new Intent(context, PrayerDetailActivity.class)
                .putParcelableArrayListExtra("prayer_list", prayers)
                .putExtra("prayer_index", index)
                .putExtra("prayer_category", category)
                .putExtra("prayer_category_id", id)
                .putExtra("prayer_category_people_count", peopleCount)
                .putExtra("from", from);
        return intent;
    }

    @Override
    public boolean handleBack() {
        // Audio and the count nudging stop before the presenter gets the back press, because it may
        // consume it and return true.
        stopAudio();
        cancelCountNudge();
        if (completePresenter.handleBackPress()) {
            return true;
        }
        EventLogger.getInstance().logActionEvent("prayer_detail_back", source);
        return super.handleBack();
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onAdStateChanged(boolean visible) {
        // Closes the page only when the overlay is no longer visible.
        if (!visible) {
            super.handleBack();
        }
    }

    @Override
    public void onThanksClicked() {
        finish();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onContentReady(boolean visible) {
        // When the content is not visible the back event is logged here, because the page leaves
        // through this path rather than through handleBack.
        if (!visible) {
            EventLogger.getInstance().logActionEvent("prayer_detail_back", source);
        }
        ImageView animatedIcon = completePresenter.view.spinner;
        if (animatedIcon != null) {
            animatedIcon.clearAnimation();
        }
    }

    @Override
    public void onClose() {
        // Calls the base back handling directly, skipping this class's override and its presenter
        // check.
        super.handleBack();
    }

    @Override
    public void onComplete() {
        // Opened from navigation or a recommendation, the page finishes into the category grid;
        // otherwise it steps through the passed list.
        if (fromNavigation) {
            startActivity(new Intent(PrayerDetailActivity.this, PrayerCategoryGridActivity.class));
            finish();
        } else {
            index += 1;
            // With 3 prayers and index going from 2 to 3, the list is exhausted and the page backs
            // out, finishing itself if handleBack does not consume the press.
            if (index > prayers.size() - 1) {
                if (!handleBack()) {
                    finish();
                }
            } else {
                // Reuses the same views for the next prayer: it scrolls to the top, sets the title
                // and content, hides the presenter and restarts the count nudge that the amen
                // click cancelled.
                updatePlayerMenu();
                currentPrayer = prayers.get(index);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                headerView.setVisibility(View.VISIBLE);
                titleText.setText(currentPrayer.getTitle());
                completePresenter.hide();
                showContent();
                startCountNudge();
                completePresenter.hide();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ul: {
                stopAudio();
                cancelCountNudge();
                if (fromNavigation) {
                    // The presenter mode depends on how the page was reached: 5 when from
                    // navigation, 4 on the last prayer of the list, 3 otherwise.
                    completePresenter.show(5, null, -1);
                } else if (index >= prayers.size() - 1) {
                    completePresenter.show(4, null, -1);
                } else {
                    completePresenter.show(3, null, -1);
                }
                // The viewed report is sent asynchronously with an empty callback, so the page
                // does not wait for it.
                BaseRetrofit.getPrayerService()
                        .setPrayerViewed(String.valueOf(currentPrayer.getId()))
                        .enqueue(new EmptyResponseCallback(this));
                Analytics.logEvent(this, "prayer_complete", category);
                // Records prayer-task progress and posts a HomeCountEvent, so other screens
                // listening on the EventBus can update.
                DevotionHelper.getRepository().updateTaskProgress(1, BookRepository.TASK_PRAYER);
                EventBus.getDefault().post(new HomeCountEvent(2));
                EventLogger.getInstance().logActionEvent("prayer_detail_amen", source);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b9);

        // Created before the intent is checked, so onDestroy and handleBack can use it even when
        // onCreate returns early without a prayer.
        completePresenter = new CompletePresenter(this, "prayer", this);
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra("prayer_category");
            prayers = intent.getParcelableArrayListExtra("prayer_list");
            index = intent.getIntExtra("prayer_index", 0);
            Random r = new Random();
            count = r.nextInt(200) + 100;

            int id = intent.getIntExtra("prayer_category_id", 0);
            // finish() does not end onCreate; currentPrayer stays null, and the check below
            // returns before any view is bound.
            if (prayers == null || prayers.size() == 0) {
                finish();
            } else {
                // Any out-of-range index falls back to the first prayer; for example, index 5 with
                // 3 prayers becomes 0.
                if (index > prayers.size() - 1 || index < 0) {
                    index = 0;
                }
                currentPrayer = prayers.get(index);

                source = intent.getStringExtra("from");
                if (TextUtils.isEmpty(source)) {
                    source = "unknown";
                }
                fromNavigation = ("navigation".equals(source)
                        || "recommend".equals(source));
            }
        }

        if (currentPrayer == null) {
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.sf));
        getDelegate().setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fj);

        // The count view is inflated separately and added into the toolbar; the title is cleared
        // so only this view shows there.
        View v = LayoutInflater.from(this).inflate(R.layout.e8, null, false);
        countText = v.findViewById(R.id.uu);
        toolbar.addView(v);
        setTitle("");
        adContainer = findViewById(R.id.gw);
        // The presenter's view fills the container.
        adContainer.addView(completePresenter.view.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        signature = getString(R.string.b4);

        floatingHint = new FloatingText(this);
        // Player, audio manager, handler and random are created only after a prayer is known, so
        // the lifecycle methods check the player and handler for null.
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler();
        random = new Random();

        headerView = findViewById(R.id.uo);

        scrollView = findViewById(R.id.xl);

        titleText = findViewById(R.id.v1);
        contentText = findViewById(R.id.up);
        amenButton = findViewById(R.id.ul);
        amenButton.setOnClickListener(this);

        titleText.setText(currentPrayer.getTitle());
        titleText.setSelected(true);

        showContent();
        startCountNudge();
        // Keeps the display awake while this window is shown.
        getWindow().getDecorView().setKeepScreenOn(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.i, menu);
        playItem = menu.findItem(R.id.pj);
        favoriteItem = menu.findItem(R.id.pd);
        shareItem = menu.findItem(R.id.ph);
        updatePlayerMenu();
        // Favorite state is read from the repository with favorite type 2 and the prayer id each
        // time the menu is built.
        favorited = DevotionHelper.getRepository()
                .isFavorite(2, currentPrayer.getId());
        favoriteItem.setIcon(getFavoriteIcon());
        favoriteItem.setTitle(getFavoriteLabel());

        // Share and favorite titles are replaced by spanned titles that draw the icon inline
        // before the text.
        setMenuTitleWithIcon(shareItem, getString(R.string.z5), R.drawable.oi);
        setMenuTitleWithIcon(favoriteItem, getString(getFavoriteLabel()), getFavoriteIcon());
        return true;
    }

    public final int getFavoriteIcon() {
        return favorited ? R.drawable.gq : R.drawable.gr;
    }

    public final int getFavoriteLabel() {
        return favorited ? R.string.wv : R.string.ax;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                stopAudio();
                cancelCountNudge();
                EventLogger.getInstance().logActionEvent("prayer_detail_cli_back", source);
                if (completePresenter.handleBackPress()) {
                    return true;
                }
                EventLogger.getInstance().logActionEvent("prayer_detail_back", source);
            }
            break;
            case R.id.pd: {
                if (currentPrayer != null) {
                    if (favorited) {
                        // The removal result is treated as a row count; the icon and label flip
                        // only when it is positive, while the analytics event is logged either
                        // way.
                        long result = DevotionHelper.getRepository()
                                .removeFavorite(2, currentPrayer.getId());
                        if (result > 0) {
                            favorited = false;
                            setMenuTitleWithIcon(favoriteItem, getString(getFavoriteLabel()), getFavoriteIcon());
                            Toast.makeText(this, R.string.ww, Toast.LENGTH_SHORT).show();
                        }
                        Analytics.logEvent(this, "prayer_unfavorite",
                                String.valueOf(currentPrayer.getId()));
                    } else {
                        BookRepository repository = DevotionHelper.getRepository();
                        PrayerBean prayer = currentPrayer;
                        ContentValues values = new ContentValues();
                        values.put("fav_type", 2);
                        values.put("inner_id", prayer.getId());
                        values.put("json_data", App.GsonWrapper.INSTANCE.gson.toJson(prayer));
                        values.put("add_time", System.currentTimeMillis());
                        // SQLite insert returns the new row id, or -1 on failure, so a positive
                        // result marks the prayer as favorited.
                        long result = repository.dbHelper.getWritableDatabase()
                                .insert("favorite", null, values);
                        if (result > 0) {
                            favorited = true;
                            setMenuTitleWithIcon(favoriteItem, getString(getFavoriteLabel()), getFavoriteIcon());
                            Toast.makeText(this, R.string.ay, Toast.LENGTH_SHORT).show();
                        }
                        Analytics.logEvent(this, "prayer_favorite",
                                String.valueOf(currentPrayer.getId()));
                    }
                }
                EventLogger.getInstance().logActionEvent("prayer_detail_cli_favorite", source);
            }
            break;
            case R.id.ph: {
                // The content HTML is converted to plain text before it is joined with the share
                // message.
                Analytics.shareText(this,
                        Html.fromHtml(currentPrayer.getContent()) + "\n\n"
                                + getString(R.string.z7) + "\nhttps://app-link.example/get");
                Analytics.logEvent(this, "prayer_share", category);
                EventLogger.getInstance().logActionEvent("prayer_detail_cli_share", source);
            }
            break;
            case R.id.pj: {
                // Without prayer audio the play item does nothing and logs nothing.
                if (!Analytics.hasPrayerAudio(this)) {
                    break;
                }

                togglePlayback();
                EventLogger.getInstance().logActionEvent("prayer_detail_cli_volume", source);
            }
            break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the play item only when prayer audio exists; if the stored "prayer_audio_on" flag is
     * set (true by default), playback is toggled at once. Otherwise the off icon is shown.
     */
    public final void updatePlayerMenu() {
        if (Analytics.hasPrayerAudio(this)) {
            playItem.setEnabled(true);
            playItem.setVisible(true);
            SharedPreferences settings = getSharedPreferences("bibble", MODE_PRIVATE);
            boolean isRepeat = settings.getBoolean("prayer_audio_on", true);
            if (isRepeat) {
                togglePlayback();
                playItem.setIcon(R.drawable.o0);
            } else {
                playItem.setIcon(R.drawable.nz);
            }
        } else {
            playItem.setEnabled(false);
            playItem.setVisible(false);
        }
    }

    public final void playAudio(String url) throws IOException, IllegalStateException {
        // reset returns the player to its idle state, which setDataSource requires even if it was
        // used before.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(url);

        // Playback starts only once asynchronous preparation completes, because prepareAsync
        // returns before the data is ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // On the first play ever, the music volume is raised to at least half its maximum, and the
        // flag is then cleared; for example, with max 15 and current 3 it becomes 7. Later plays
        // keep the current volume.
        boolean isFirstPray = getSharedPreferences("bibble", Context.MODE_PRIVATE).getBoolean("is_first_pray", true);
        if(isFirstPray) {
            int halfVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            if (currentVolume < halfVolume) {
                currentVolume = halfVolume;
            }
            getSharedPreferences("bibble", Context.MODE_PRIVATE).edit().putBoolean("is_first_pray", false).apply();
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

        // Looping keeps the audio repeating until togglePlayback or stopAudio stops it.
        mediaPlayer.setLooping(true);
        mediaPlayer.prepareAsync();
    }

    public final void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // A playing player is stopped and reset so it can be prepared again later; the off state
        // is stored through Analytics.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            playItem.setIcon(R.drawable.nz);
            Analytics.setPrayerAudioOn(this, false);
        } else {
            // Icon and stored state change only after playAudio returns without throwing; a
            // failure is printed and leaves both as they were.
            try {
                playAudio(Analytics.getPrayerAudioUrl(this));
                playItem.setIcon(R.drawable.o0);
                Analytics.setPrayerAudioOn(this, true);
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops without changing the icon or the stored audio preference; resetting leaves the player
     * ready for a new data source.
     */
    public final void stopAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    // Shows the content without its trailing signature text, with or without a period.
    public final void showContent() {
        String content = currentPrayer.getContent();
        CharSequence showText = content;
        // The match ignores case, and the cut uses the signature length, plus one when a trailing
        // period follows it; for example, content ending in the signature and "." loses length+1
        // characters.
        if (content.toLowerCase().endsWith(signature.toLowerCase())) {
            showText = content.subSequence(0, content.length() - signature.length());
        } else if (content.toLowerCase().endsWith(signature.toLowerCase() + ".")) {
            showText = content.subSequence(0, content.length() - signature.length() - 1);
        }
        contentText.setText(Html.fromHtml(showText.toString()));
    }

    public final void setMenuTitleWithIcon(MenuItem menuItem, String title, @DrawableRes int icon) {
        // Three spaces are prepended so the icon span can replace the first one, leaving a
        // two-space gap before the title.
        SpannableString spannableString = new SpannableString("   " + title);
        spannableString.setSpan(new TitleIconSpan(this, icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    public final void startCountNudge() {
        // A count of 0 never starts the nudge; otherwise the flag is cleared and the first run is
        // posted after 2 s.
        if (count == 0) {
            return;
        }
        countNudgeStopped = false;
        countText.setText(String.valueOf(count));
        handler.postDelayed(countNudgeTask, 2000);
    }

    public final void cancelCountNudge() {
        // The flag stops a run that is already executing from posting again, and removing all
        // callbacks and messages clears any pending run on this handler.
        countNudgeStopped = true;
        handler.removeCallbacks(countNudgeTask);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAudio();
        // The player is released and nulled, so togglePlayback's null check returns if it is
        // called afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        completePresenter.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(countNudgeTask);
        }
        // Posts FavoritesChangedEvent(2) on every destroy, whether or not the favorite changed, so
        // listeners can refresh.
        EventBus.getDefault().post(new FavoritesChangedEvent(2));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventLogger.getInstance().logActionEvent("prayer_detail_show", source);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventLogger.getInstance().logActionEvent("prayer_detail_hide", source);
    }


}
