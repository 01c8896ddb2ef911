/*
 * Drives a navigation drawer on the main screen: a click listener runs each row's action only
 * after the drawer closes, and a task fills in count badges. A click records the view id,
 * registers a one-shot drawer listener, then closes the left drawer. When closing completes, the
 * listener opens the matching screen, sends feedback or shows a rating dialog, logs an analytics
 * event and unregisters itself. The count task gathers image-file and marker counts, then writes
 * them to whichever badge TextViews have been set. The row and badge fields are public and are
 * assigned from outside; the constructor fills only the activity and the drawer.
 */
package app.ui.drawer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.analytics.EventLogger;
import app.base.FeedbackHelper;
import app.color.AppNameUtils;
import app.rating.GuideAnimationRunnable;
import app.rating.GuidePositionRunnable;
import app.rating.GuideTouchListener;
import app.rating.RatingCancelListener;
import app.rating.RatingChangeListener;
import app.rating.RatingDialogHolder;
import app.rating.RatingSubmitListener;
import app.settings.util.DevotionHelper;
import app.util.Utils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImagesListActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.FavoriteActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.MarkerListActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity;

import com.fw.basemodules.utils.OmAsyncTask;

import io.pritador.daily_devotion.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import yuku.alkitab.model.Marker;

public class SidebarMenu {
    public DrawerLayout drawerLayout;
    public View feedbackRow;
    public View ratingRow;
    public View upgradeRow;
    public View donateRow;
    public View settingsRow;
    public View favoriteRow;
    public View imageRow;
    public View highlightRow;
    public View bookmarkRow;
    public View noteRow;
    public TextView highlightCountView;
    public TextView bookmarkCountView;
    public TextView noteCountView;
    public TextView imageCountView;
    public OmAsyncTask countTask;
    public NewMainActivity mainActivity;
    /** The drawer that holds the rows. */
    public View container;

    public SidebarMenu(NewMainActivity mainActivity, DrawerLayout drawerLayout) {
        this.mainActivity = mainActivity;
        this.drawerLayout = drawerLayout;
        // container refers to the same object as drawerLayout.
        this.container = drawerLayout;
    }

    /**
     * One listener class serves every row and picks the action only by the clicked view's id. A
     * view whose id matches none of the compared R.id values just closes the drawer.
     */
    public class DrawerItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Kept in a final local so the anonymous drawer listener can still read it when it
            // fires later.
            final int id = v.getId();

            // the chosen action runs once the drawer has finished moving
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    // R.id.wi and R.id.io both open UpgradeActivity with the source "left_drawer";
                    // only the logged event name differs.
                    if (id == R.id.wi) {
                        mainActivity.startActivity(UpgradeActivity.createIntent(mainActivity, "left_drawer"));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_upgrade");
                    } else if (id == R.id.io) {
                        mainActivity.startActivity(UpgradeActivity.createIntent(mainActivity, "left_drawer"));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_donate");
                    } else if (id == R.id.ye) {
                        mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_setting");
                    } else if (id == R.id.jk) {
                        // The feedback text is R.string.i7 formatted with the app name, followed
                        // by "(BRAND MODEL_RELEASE_versionName)" built from android.os.Build and
                        // the app's version name.
                        String sendFeedback = mainActivity.getString(R.string.i7, AppNameUtils.getAppName(mainActivity)) + "(" +
                                android.os.Build.BRAND + " " + Build.MODEL + "_" + android.os.Build.VERSION.RELEASE + "_" + FeedbackHelper.getVersionName(mainActivity) +
                                ")";
                        FeedbackHelper.sendFeedback(mainActivity, sendFeedback);
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_feedback");
                    } else if (id == R.id.jh) {
                        mainActivity.startActivity(new Intent(SidebarMenu.this.mainActivity, FavoriteActivity.class));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_favorites");
                    } else if (id == R.id.lu) {
                        mainActivity.startActivity(new Intent(SidebarMenu.this.mainActivity, BibleImagesListActivity.class));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_images");
                    } else if (id == R.id.vr) {
                        // mainActivity is a public, non-final field, hence the null check. When it
                        // is null no dialog appears, but the event below is still logged.
                        NewMainActivity activity = mainActivity;
                        if (activity != null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View view = inflater.inflate(R.layout.ci, null);
                            TextView tvTitle = (TextView) view.findViewById(R.id.title);
                            final TextView numberStar = (TextView) view.findViewById(R.id.nk);
                            TextView tvDetail = (TextView) view.findViewById(R.id.vp);
                            final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.vn);
                            final TextView layoutCancel = (TextView) view.findViewById(R.id.ig);
                            final TextView layoutSend = (TextView) view.findViewById(R.id.ii);
                            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.vq);
                            // The runnable is posted rather than run directly, so it runs on a
                            // later turn of the view's message queue.
                            view.post(new GuidePositionRunnable(rl, view));
                            tvDetail.setText(activity.getString(R.string.vo, activity.getString(R.string.ba)));
                            // The send button starts disabled; the rating-bar listener receives it
                            // together with the star-count label.
                            layoutSend.setEnabled(false);
                            layoutCancel.setTextColor(activity.getResources().getColor(R.color.av));
                            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(numberStar, layoutSend, activity));
                            layoutCancel.setOnClickListener(new RatingCancelListener());
                            layoutSend.setOnClickListener(new RatingSubmitListener(ratingBar, activity));
                            // The dialog is stored in the static RatingDialogHolder.current,
                            // replacing any earlier one. It is made cancelable so the back key can
                            // dismiss it.
                            RatingDialogHolder.current = DevotionHelper.CommonUtils.createDialog(activity, view, -1, null, -1, null);
                            RatingDialogHolder.current.dialog.setCancelable(true);
                            // the rating guide is only shown the first time
                            if (!PreferenceManager.getDefaultSharedPreferences(view.getContext())
                                    .getBoolean("RATING_GUIDE", false)) {
                                // The flag is written before the guide is shown, so the guide
                                // appears only on the first rating tap, even if this dialog is
                                // dismissed at once.
                                PreferenceManager.getDefaultSharedPreferences(view.getContext())
                                        .edit()
                                        .putBoolean("RATING_GUIDE", true)
                                        .apply();
                                // guide is the same R.id.vq view as rl above.
                                final View guide = view.findViewById(R.id.vq);
                                final ImageView imgArrow = (ImageView) view.findViewById(R.id.k6);
                                final ImageView imgHand = (ImageView) view.findViewById(R.id.jq);
                                guide.setVisibility(View.VISIBLE);
                                // The arrow starts hidden, at zero horizontal scale and with no
                                // offset, and the guide's tag starts as false.
                                // GuideAnimationRunnable starts 200 ms later from the hand image.
                                imgArrow.setVisibility(View.INVISIBLE);
                                imgArrow.setScaleX(0);
                                imgArrow.setTranslationX(0);
                                guide.setTag(false);
                                guide.setOnTouchListener(new GuideTouchListener(guide));
                                imgHand.postDelayed(new GuideAnimationRunnable(guide, ratingBar, view, imgArrow, imgHand), 200);
                            }
                        }
                        // Logged on every tap of this row, whether or not a dialog was shown.
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_range");
                    } else if (id == R.id.l1) {
                        // The three marker rows open MarkerListActivity with the kind highlight,
                        // bookmark or note, and 0 as the last argument.
                        mainActivity.startActivity(MarkerListActivity.createIntent(mainActivity, Marker.Kind.highlight, 0));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_highlights");
                    } else if (id == R.id.ek) {
                        mainActivity.startActivity(MarkerListActivity.createIntent(mainActivity, Marker.Kind.bookmark, 0));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_bookmarks");
                    } else if (id == R.id.t0) {
                        mainActivity.startActivity(MarkerListActivity.createIntent(mainActivity, Marker.Kind.note, 0));
                        Utils.logAnalyticsEvent(EventLogger.getInstance().helper.analytics, "home_sidebar_notes");
                    }
                    // one-shot listener: detach itself
                    drawerLayout.removeDrawerListener(this);
                }
            });
            // Closing the drawer leads to onDrawerClosed above, which performs the chosen action.
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * doInBackground stores the counts in fields, and onPostExecute copies them to the badge
     * views.
     */
    public class BadgeCountTask extends OmAsyncTask {
        public int imageCount = 0;
        public int highlightCount = 0;
        public int bookmarkCount = 0;
        public int noteCount = 0;
        /**
         * Matches lower-cased names ending in .jpg or .png, so "A.JPG" counts but "a.jpeg" does
         * not.
         */
        public FileFilter imageFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String pathNameLower = pathname.getName().toLowerCase();
                return pathNameLower.endsWith(".jpg") || pathNameLower.endsWith(".png");
            }
        };

        @Override
        public Object doInBackground(Object[] params) {
            File image_directory = new File(DevotionHelper.CommonUtils.getImageDirectory(mainActivity));

            if (image_directory.exists() && image_directory.isDirectory()) {
                // listFiles returns null when the directory cannot be listed, hence the check
                // below.
                File[] children = image_directory.listFiles(imageFilter);
                if (children != null) {
                    for (int j = 0; j < children.length; j++) {
                        File image = children[j];
                        // Each entry is checked again, so a directory whose name ends in .png, or
                        // a file removed since listing, is not counted.
                        if (image == null || !image.exists() || !image.isFile()) {
                            continue;
                        }

                        imageCount++;
                    }
                }
            }

            // Each count loads the full marker list of that kind and takes its size.
            highlightCount = DevotionHelper.getRepository().listMarkers(Marker.Kind.highlight, 0, "createTime", false).size();
            bookmarkCount = DevotionHelper.getRepository().listMarkers(Marker.Kind.bookmark, 0, "createTime", false).size();
            noteCount = DevotionHelper.getRepository().listMarkers(Marker.Kind.note, 0, "createTime", false).size();


            String orderBy = "reminder_time DESC";
            Cursor cursor = DevotionHelper.getRepository().dbHelper.getReadableDatabase().query("ReadingPlan", new String[]{"_id"}, "planned_day_count >= completed_day_count", null, null, null, orderBy);
            if (cursor != null) {
                cursor.getCount();
                cursor.close();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (imageCountView != null) {
                // A zero count leaves the badge blank instead of showing "0". A badge view that
                // was never assigned is skipped.
                imageCountView.setText(this.imageCount > 0 ? String.valueOf(this.imageCount) : "");
            }

            if (highlightCountView != null) {
                highlightCountView.setText(this.highlightCount > 0 ? String.valueOf(this.highlightCount) : "");
            }

            if (bookmarkCountView != null) {
                bookmarkCountView.setText(this.bookmarkCount > 0 ? String.valueOf(this.bookmarkCount) : "");
            }

            if (noteCountView != null) {
                noteCountView.setText(this.noteCount > 0 ? String.valueOf(this.noteCount) : "");
            }
        }
        @Override
        public void onPreExecute() {
            // Only imageCount needs resetting: it is incremented, while the three marker counts
            // are assigned outright in doInBackground.
            imageCount = 0;
        }
    }
}
