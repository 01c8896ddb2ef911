/*
 * Inflates and controls the completion overlay layout, finding its views and attaching click and
 * touch listeners. display fills in the icon, texts, progress and button label, then starts either
 * the animated intro or the immediate reveal. The animated intro is a chain of posted runnables
 * and animator listeners (BounceInRunnable, FadeInListener, ProgressAnimListener) that reveals the
 * icon, content, thanks view, spinner and complete button in that order. Only the chain's last
 * step sets clickable, which gates the complete and donate buttons. The presenter must set the
 * session field before any click.
 */
package app.complete.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.anim.AnimatorFactory;
import app.anim.AnimatorFactory.AnimationBuilder;
import com.daimajia.androidanimations.library.Techniques;

import io.pritador.daily_devotion.R;

import java.util.Random;

public class CompleteView {
    public ImageView spinner;
    public Handler handler;
    public Context context;
    public View root;
    public TextView completeButton;
    public TextView thanksButton;
    public boolean clickable = false;
    public View overlay;
    public TextView titleText;
    public TextView messageText;
    public TextView actionText;
    public ImageView iconImage;
    public View footer;
    public View thanksView;
    public View contentView;
    public View banner;
    public ProgressBar progressBar;
    public CompleteSession session;
    /**
     * Donate text variant from 0 to 3, logged with show and donate-click events.
     */
    public int textIndex;
    /**
     * True when display received a progress of 0 or more; FadeInListener reads it to decide
     * whether to show the bar.
     */
    public boolean hasProgress;
    public ViewGroup container;

    public CompleteView(Context context) {
        this.context = context;
        handler = new Handler();

        root = LayoutInflater.from(this.context).inflate(R.layout.bu, null);
        overlay = root.findViewById(R.id.go);
        overlay.setVisibility(View.GONE);
        // The blocker consumes every touch on the overlay, so taps never reach views underneath
        // it.
        overlay.setOnTouchListener(new TouchBlocker(this));

        contentView = root.findViewById(R.id.a2u);
        footer = root.findViewById(R.id.fp);
        thanksView = root.findViewById(R.id.f5);
        spinner = root.findViewById(R.id.yp);
        progressBar = root.findViewById(R.id.to);

        iconImage = root.findViewById(R.id.icon);
        titleText = root.findViewById(R.id.title);
        messageText = root.findViewById(R.id.rd);
        banner = root.findViewById(R.id.a0a);
        actionText = root.findViewById(R.id.in);

        actionText.setOnClickListener(new DonateClickListener(this));

        completeButton = root.findViewById(R.id.t8);
        completeButton.setOnClickListener(new CompleteClickListener(this));
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
        // on on the next line.
        completeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        completeButton.getPaint().setAntiAlias(true);

        thanksButton = root.findViewById(R.id.a1p);
        thanksButton.setOnClickListener(new ThanksClickListener(this));

        container = root.findViewById(R.id.cu);
    }

    /**
     * Fades in the complete button over 500 ms, with CompleteButtonRevealListener receiving the
     * animation events. Both the immediate path and the last intro step call this.
     */
    public static void fadeInCompleteButton(CompleteView view) {
        AnimationBuilder builder = AnimatorFactory.createBuilder(Techniques.FadeIn);
        builder.duration = 500L;
        CompleteButtonRevealListener listener = new CompleteButtonRevealListener(view);
        builder.animators.add(listener);
        builder.playOn(view.completeButton);
    }

    /**
     * Only the overlay's visibility decides whether the completion screen counts as shown; display
     * sets it VISIBLE and hide sets it GONE.
     */
    public boolean isVisible() {
        return this.overlay.getVisibility() == View.VISIBLE;
    }

    public void display(int iconResId, String title, String message, int progress, String buttonText, boolean iconAnim) {
        overlay.setVisibility(View.VISIBLE);
        // Everything is hidden first so both paths reveal from a known state. INVISIBLE keeps each
        // view's layout space, while GONE on the thanks button removes it.
        iconImage.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        thanksView.setVisibility(View.INVISIBLE);
        completeButton.setVisibility(View.INVISIBLE);
        actionText.setVisibility(View.VISIBLE);
        thanksButton.setVisibility(View.GONE);

        iconImage.setImageResource(iconResId);
        titleText.setText(title);
        messageText.setText(message);
        // A negative progress means no bar. GONE drops the bar from the layout, while INVISIBLE
        // keeps its space until the intro reveals it.
        if (progress >= 0) {
            hasProgress = true;
            progressBar.setProgress(progress);
        } else {
            hasProgress = false;
        }

        if (hasProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        completeButton.setText(buttonText);

        // Animated path: the first step is posted 100 ms later, and clickable stays false until
        // ProgressAnimListener's last step.
        if (iconAnim) {
            clickable = false;
            handler.postDelayed(new BounceInRunnable(this), 100L);
        } else {
            // Immediate path: everything appears now and clicks work at once, though the button
            // still fades in after 500 ms.
            clickable = true;
            iconImage.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.ad);
            anim.setRepeatCount(Animation.INFINITE);
            spinner.startAnimation(anim);
            contentView.setVisibility(View.VISIBLE);
            // Without the intro, the bar for a progress of 0 or more shows at once.
            if (hasProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            thanksView.setVisibility(View.VISIBLE);
            root.postDelayed(new FadeInRunnable(this), 500L);
        }

        // pick a random text for the donate button
        Random random = new Random(System.currentTimeMillis());
        // nextInt(4) yields 0 to 3, and 0 falls through to the default text. Because the seed is
        // the current time, two displays in the same millisecond pick the same text.
        textIndex = random.nextInt(4);
        if (textIndex == 1) {
            actionText.setText(R.string.g2);
        } else if (textIndex == 2) {
            actionText.setText(R.string.a05);
        } else if (textIndex == 3) {
            actionText.setText(R.string.ko);
        } else {
            actionText.setText(R.string.wp);
        }
    }
}
