/*
 * Builds and drives the completion overlay. The constructor links a CompleteSession (listener,
 * ads, display type) and a CompleteView in both directions and starts loading the native ad. show
 * chooses the icon, texts, progress and button label for a numeric type, displays the view,
 * notifies the listener and logs; hide and release undo this. handleBackPress passes the back key
 * through the popup and native ads before closing. Both references are set only in the
 * constructor, and ad callbacks and click listeners rely on them.
 */
package app.complete.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import app.ads.nativead.AdContainer;
import app.ads.nativead.AdVisibilityBus;
import app.ads.nativead.NativeAdController;
import app.analytics.EventLogger;
import app.popup.PopupAdController;
import app.popup.PopupAdView;
import app.prefs.AppPrefs;
import io.pritador.adsdk.object.AdBean;
import io.pritador.daily_devotion.R;

public class CompletePresenter {
    public CompleteSession session;
    public CompleteView view;

    public CompletePresenter(Activity activity, String entry, Listener listener) {
        session = new CompleteSession(activity, entry, listener);

        view = new CompleteView(activity);

        // The session needs its view before any ad callback arrives, because onClose and the
        // runners read session.view.
        session.view = view;

        // Both ads are null when the entry is "exit" (see CompleteSession), so each block is
        // guarded.
        if (session.primaryAd != null) {
            // The popup ad renders into the view's container ViewGroup.
            session.primaryAd.attachPopupView(new PopupAdView(session.view.container));
        }

        if (session.secondaryAd != null) {
            // The container and the controller point at each other, and loading starts at once
            // with the placement name back_full.
            session.secondaryAd.container = new AdContainer(session.view.container);
            session.secondaryAd.container.adController = session.secondaryAd;
            session.secondaryAd.loadAd("back_full");
        }

        // Set last; the view's click listeners read this session.
        view.session = session;
    }

    // returns true when the back press has been consumed
    public boolean handleBackPress() {
        // Visible but not clickable means the intro chain is still running. In that case every
        // branch is skipped and the press is consumed by the final return true.
        boolean visible = session.view.isVisible();
        if (!visible || session.view.clickable) {
            if (session.view.isVisible()) {
                PopupAdController primaryAd = session.primaryAd;
                // A non-null popupRoot means the popup view has been set up. The result of
                // dismissIfShowing then decides whether the press is consumed.
                if (primaryAd != null && primaryAd.popupView.popupRoot != null) {
                    return primaryAd.dismissIfShowing();
                }
            }
            if (session.view.isVisible()) {
                // Visible and clickable with no popup to dismiss: the listener closes the overlay
                // and the press is consumed.
                session.listener.onClose();
            } else {
                PopupAdController primaryAd = session.primaryAd;
                if (primaryAd != null && primaryAd.popupView.popupRoot != null) {
                    return primaryAd.dismissIfShowing();
                }
                NativeAdController secondaryAd = session.secondaryAd;
                // With the overlay hidden, a native ad that has no view yet gets a show attempt,
                // and its result decides whether the press is consumed.
                if (secondaryAd != null && !secondaryAd.hasView()) {
                    return session.secondaryAd.showAd();
                }
                NativeAdController shownAd = session.secondaryAd;
                // With no native ad at all (for example the exit entry), the back press is passed
                // through to the caller.
                if (shownAd == null || !shownAd.hasView()) {
                    return false;
                }
                // A native ad that already has a view is handed to AdVisibilityBus together with a
                // runner that reports overlay visibility to the listener.
                AdVisibilityBus.runAndShow(new CallbackRunner(session));
            }
        }
        return true;
    }

    public void hide() {
        CompleteView completeView = session.view;
        // GONE makes isVisible false, which changes how handleBackPress routes the next back
        // press.
        completeView.overlay.setVisibility(View.GONE);
        ImageView spinner = completeView.spinner;
        if (spinner != null) {
            // Stops the repeating spinner animation started by display or ProgressAnimListener.
            spinner.clearAnimation();
        }
        session.listener.onHidden();
        Bundle bundle = new Bundle();
        bundle.putInt("type", session.type);
        EventLogger.getInstance().logEvent("complete_hide", bundle);
    }

    /**
     * Types 1 to 8 each choose content, and only type 2 uses title and progress; types 6 and 8
     * show the same content as type 4. Any other type skips display but still calls onShown and
     * logs.
     */
    public void show(int type, String title, int progress) {
        session.type = type;
        if (type == 2) {
            // Spaces become non-breaking spaces so the title does not wrap between words. A null
            // or empty title passes through unchanged.
            String text = !TextUtils.isEmpty(title) ? title.replace(' ', '\u00a0') : title;
            // Only type 2 passes a real progress. The other types pass -1, which display treats as
            // no progress bar.
            session.view.display(R.drawable.o6, text, session.activity.getResources().getString(R.string.w2), progress,
                    session.activity.getResources().getString(R.string.pk), true);
        } else if (type == 3) {
            session.view.display(R.drawable.nt, session.activity.getResources().getString(R.string.b4),
                    session.activity.getResources().getString(R.string.rz), -1, session.activity.getString(R.string.pl), true);
        } else if (type == 4) {
            session.view.display(R.drawable.nt, session.activity.getResources().getString(R.string.b4),
                    session.activity.getResources().getString(R.string.rz), -1, session.activity.getString(R.string.dk), true);
        } else if (type == 5) {
            session.view.display(R.drawable.nt, session.activity.getResources().getString(R.string.b4),
                    session.activity.getResources().getString(R.string.rz), -1, session.activity.getString(R.string.no), true);
        } else if (type == 1) {
            // Type 1 shows the time since a stored timestamp. A timestamp of zero or less falls
            // back to 360000 ms, which is 0 hours and 360000 / 60000 = 6, so "6 mins".
            long lastTime = AppPrefs.getLong(session.activity.getString(R.string.u_), 0L);
            long elapsed;
            if (lastTime > 0L) {
                elapsed = System.currentTimeMillis() - lastTime;
            } else {
                elapsed = 360000L;
            }
            Resources resources = session.activity.getResources();
            Object[] formatArgs = new Object[1];
            Context context = session.activity;
            String durationText = "";
            // An elapsed value of exactly 0 leaves the text empty.
            if (context != null && elapsed != 0L) {
                long hours = elapsed / 3600000L;
                int numberSize = context.getResources().getDimensionPixelSize(R.dimen.q2);
                int unitSize = context.getResources().getDimensionPixelSize(R.dimen.q0);
                // Under one hour only minutes are shown; for example, 1500000 ms / 60000 = 25
                // gives "25 mins".
                if (hours == 0L) {
                    long minutes = elapsed / 60000L;
                    SpannableString minuteText = new SpannableString(String.valueOf(minutes));
                    minuteText.setSpan(new AbsoluteSizeSpan(numberSize), 0, String.valueOf(minutes).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    SpannableString minuteUnit = new SpannableString("mins");
                    minuteUnit.setSpan(new AbsoluteSizeSpan(unitSize), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    durationText = TextUtils.concat(minuteText, " ", minuteUnit).toString();
                } else {
                    // Example: 5400000 ms gives 1 hour and (5400000 - 3600000) / 60000 = 30
                    // minutes, which reads "1h 30mins".
                    long minutes = (elapsed - 3600000L * hours) / 60000L;
                    SpannableString hourText = new SpannableString(String.valueOf(hours));
                    hourText.setSpan(new AbsoluteSizeSpan(numberSize), 0, String.valueOf(hours).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    SpannableString hourUnit = new SpannableString("h");
                    hourUnit.setSpan(new AbsoluteSizeSpan(unitSize), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    CharSequence hourPart = TextUtils.concat(hourText, "", hourUnit);
                    SpannableString minuteText = new SpannableString(String.valueOf(minutes));
                    minuteText.setSpan(new AbsoluteSizeSpan(numberSize), 0, String.valueOf(minutes).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    SpannableString minuteUnit = new SpannableString("mins");
                    minuteUnit.setSpan(new AbsoluteSizeSpan(unitSize), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    durationText = TextUtils.concat(hourPart, " ", TextUtils.concat(minuteText, "", minuteUnit)).toString();
                }
            }
            formatArgs[0] = durationText;
            String message = resources.getString(R.string.w3, formatArgs);
            // Type 1 is the only type displayed without the icon animation (last argument false),
            // so its content appears at once and can be clicked immediately.
            session.view.display(R.drawable.on, message, session.activity.getResources().getString(R.string.w0), -1,
                    session.activity.getString(R.string.dk), false);
        } else if (type != 6 && type != 8) {
            if (type == 7) {
                session.view.display(R.drawable.nt, session.activity.getResources().getString(R.string.b4),
                        session.activity.getResources().getString(R.string.rz), -1, session.activity.getString(R.string.np), true);
            }
        } else {
            session.view.display(R.drawable.nt, session.activity.getResources().getString(R.string.b4),
                    session.activity.getResources().getString(R.string.rz), -1, session.activity.getString(R.string.dk), true);
        }
        session.listener.onShown();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // textIndex is the donate text variant that display picks at random. For types that skip
        // display, it still holds the previous value, or 0 before any display.
        bundle.putInt("donateTxt", session.view.textIndex);
        EventLogger.getInstance().logEvent("complete_show", bundle);
    }

    public void release() {
        // Stops the spinner, then releases the popup's loaded ad and the native ad; either ad is
        // null for the exit entry.
        ImageView spinner = session.view.spinner;
        if (spinner != null) {
            spinner.clearAnimation();
        }
        PopupAdController primaryAd = session.primaryAd;
        if (primaryAd != null) {
            AdBean loadedAd = primaryAd.adBean;
            if (loadedAd != null) {
                loadedAd.release();
            }
        }
        NativeAdController secondaryAd = session.secondaryAd;
        if (secondaryAd != null) {
            secondaryAd.release();
        }
    }

    /**
     * Callbacks from the overlay to its host. onContentReady fires only after the popup ad shows
     * at the end of the intro chain, and onAdStateChanged reports overlay visibility after ad
     * events or a back press.
     */
    public interface Listener {
        void onComplete();

        void onThanksClicked();

        void onContentReady(boolean visible);

        void onShown();

        void onHidden();

        void onClose();

        void onAdStateChanged(boolean visible);
    }
}
