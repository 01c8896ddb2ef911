/*
 * Holds the player screen's views and turns user input into controller calls. Apart from activity,
 * each view field is assigned by the AudioPlayPresenter constructor, which also sets presenter, so
 * no method here works before that constructor has run. Clicks on next, previous and play/pause go
 * to presenter.playbackController, a click on the mini player expands the panel, and slider drags
 * seek. bindTrack fills the views for a new track and starts the art load into an AlbumArtTarget,
 * whose callbacks write back into the three image views held here.
 */
package app.audio.history.rx;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets.LineProgress;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets.PlayPauseView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.widgets.Slider;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dm.audiostreamer.MediaMetaData;

import io.pritador.daily_devotion.R;

public class PlayerViewHolder implements View.OnClickListener, Slider.OnValueChangedListener {

    public final AppCompatActivity activity;

    public ImageView miniCoverImage;
    public ImageView coverImage;
    public ImageView backdropImage;

    public RelativeLayout controlsLayout;
    public LineProgress progressLine;

    public TextView miniElapsedView;
    public TextView miniDurationView;
    public TextView elapsedView;
    public TextView durationView;
    public TextView titleTopView;
    public TextView artistTopView;
    public TextView titleBottomView;
    public TextView artistBottomView;


    public ImageView previousButton;
    public ImageView nextButton;
    public PlayPauseView playPauseView;

    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout miniPlayer;
    public Slider seekSlider;

    public ListView trackList;
    public TwinklingRefreshLayout refreshLayout;
    public View loadingView;
    public ViewStub stubView;

    /**
     * Set by the AudioPlayPresenter constructor; the click and slider handlers reach the
     * controller through it.
     */
    public AudioPlayPresenter presenter;

    public PlayerViewHolder(AppCompatActivity activity) {
        this.activity = activity;

    }

    public void hideControls() {
        // INVISIBLE keeps the controls' space in the layout, unlike the GONE used in hideLoading.
        controlsLayout.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        // A GONE view receives no touches, so this also ends the touch blocking set up in
        // loadTracks.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The media duration must parse as whole seconds. The parse at the setMax call is unguarded, and only
     * the formatting call below catches NumberFormatException. For example, "215" gives a slider
     * max of 215000 and the text "3:35".
     */
    public void bindTrack(MediaMetaData mediaMetaData) {
        seekSlider.setValue(0);
        seekSlider.setMin(0);
        seekSlider.setMax((Integer.parseInt(mediaMetaData.getMediaDuration())) * 1000);
        // Resets both elapsed views to a zero time until progress updates arrive.
        elapsedView.setText("00.00");
        miniElapsedView.setText("00.00");
        progressLine.setLineProgress(0);
        try {
            setDuration(DateUtils.formatElapsedTime(Long.parseLong(mediaMetaData.getMediaDuration())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        titleTopView.setText(mediaMetaData.getMediaTitle());
        artistTopView.setText(mediaMetaData.getMediaArtist());
        titleBottomView.setText(mediaMetaData.getMediaTitle());
        artistBottomView.setText(mediaMetaData.getMediaArtist());
        Picasso picasso = Picasso.with(activity);
        // The media art is parsed as an integer and passed to Picasso as the image to load, so it
        // must be numeric.
        RequestCreator requestCreator = picasso.load(Integer.parseInt(mediaMetaData.getMediaArt()));
        // The same drawable cz serves as both placeholder and error image, so a failed load looks
        // like one still pending.
        requestCreator.placeholder(R.drawable.cz);
        requestCreator.error(R.drawable.cz);
        requestCreator.into(new AlbumArtTarget(PlayerViewHolder.this));
    }

    /**
     * true runs a 200 ms decelerating animation toward the playing look. Any running set is
     * cancelled, the color animates to playingColor through ARGB interpolation, and the drawable's
     * pause/play animator plays alongside. false hands over to the view's playAnimation.
     */
    public void animatePlayPause(boolean forwards) {
        if (forwards) {
            PlayPauseView view = playPauseView;
            AnimatorSet runningSet = view.animatorSet;
            if (runningSet != null) {
                runningSet.cancel();
            }
            view.animatorSet = new AnimatorSet();
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(view, PlayPauseView.COLOR, view.playingColor);
            view.playing = true;
            colorAnimator.setEvaluator(new ArgbEvaluator());
            // The drawable's playing flag is copied from the view before its animator is
            // requested.
            view.drawable.playing = view.playing;
            Animator iconAnimator = view.drawable.getPausePlayAnimator();
            view.animatorSet.setInterpolator(new DecelerateInterpolator());
            view.animatorSet.setDuration(200L);
            view.animatorSet.playTogether(colorAnimator, iconAnimator);
            view.animatorSet.start();
        } else {
            playPauseView.playAnimation();
        }
    }

    public void setDuration(String duration) {
        // Writes the same text to the full and mini player views.
        durationView.setText(duration);
        miniDurationView.setText(duration);
    }

    public void setElapsedTime(String elapsed) {
        // Writes the same text to the full and mini player views, as setDuration does.
        elapsedView.setText(elapsed);
        miniElapsedView.setText(elapsed);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views given this listener, such as the controls layout, match no
        // branch and are ignored.
        final int id = v.getId();
        if (id == R.id.f4) {
            presenter.playbackController.onSkipToNext();
        } else if (id == R.id.f3) {
            presenter.playbackController.onSkipToPrevious();
        } else if (id == R.id.f8) {
            // Without a current track, play/pause does nothing. The button is animated here as
            // well as in updatePlaybackState.
            if (presenter.currentTrack != null) {
                if (presenter.playbackController.isPlaying()) {
                    presenter.playbackController.onPause();
                    presenter.viewHolder.animatePlayPause(false);
                } else {
                    presenter.playbackController.onPlay(presenter.currentTrack);
                    presenter.viewHolder.animatePlayPause(true);
                }
            }
        } else if (id == R.id.z1) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /** A position the user dragged the slider to, in milliseconds. */
    @Override
    public void onValueChanged(int value) {
        presenter.playbackController.onSeekTo(value);
    }
}
