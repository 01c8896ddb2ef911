/*
 * Runs the app's home screen: a pull-to-refresh feed, a header that collapses as the list scrolls,
 * a side drawer, and routing of launch intents from notifications, recommendations, the persistent
 * notification and push messages. onCreate builds the views and starts the feed adapter's loaders
 * and the sidebar badge task. It then calls handleIntent, and only after that may it request the
 * full-screen native ad, because handleIntent decides shouldShowAd. While the activity exists,
 * EventBus events refresh sidebar counts, feed counters and the reading position, or close the
 * screen. showAd and dismissAdView slide the ad view into and out of adContainer, and the back key
 * and the AdVisibilityBus subject link removing that ad to an upgrade snackbar.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.analytics.PageTimeReporter
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App
import app.settings.util.DevotionHelper
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity
import app.ui.drawer.ActivityLifecycleDispatcher
import app.ui.drawer.SidebarMenu
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.helper.WrapContentLinearLayoutManager
import app.devotion.feed.DevotionFeedAdapter
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig
import app.data.holder.HomeCountEvent
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.FinishEvent
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.FinishWithoutAnimationEvent
import app.data.holder.ModelHolder
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.NotificationOpenedEvent
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.event.ReadingPositionEvent
import app.data.holder.SidebarCountEvent
import app.ads.nativead.AdVisibilityBus
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.persister.PersisterService
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RecommendSwipDeckActivity
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModelsArrayList
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.widget.IconImageSpan

import com.balysv.materialmenu.MaterialMenuDrawable
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.snackbar.Snackbar
import app.log.CrashLogger
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator

import app.prefs.AppPrefs

import de.greenrobot.event.EventBus

import ad.config.AdRequest2
import ad.config.BannerOptions
import ad.config.RenderOptions
import ad.manager.AdLoader2
import io.pritador.adsdk.`object`.AdBean
import app.analytics.EventLogger
import io.pritador.bible.componet.locker.LockPresenter
import app.locker.listener.TrialClickListener
import app.locker.listener.UpgradeClickListener
import io.pritador.bible.fcm.notification.FcmActionType
import io.pritador.bible.fcm.notification.FcmBundleKey
import app.fcm.topic.FcmAction
import app.fcm.topic.PushTopicManager
import io.pritador.bible.fcm.notification.processDailyVerseAction
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import io.pritador.daily_devotion.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import shared.bible.ari.AriEncoder

import java.util.EnumSet

import yuku.alkitab.model.Marker

/**
 * Its shared state sits in public fields, which the listener classes that receive this activity
 * and the static showAd read and change directly.
 */
class NewMainActivity : BaseActivity() {

    lateinit var toolbar: Toolbar
    lateinit var toolbarContainer: View
    lateinit var adContainer: RelativeLayout
    lateinit var drawerLayout: DrawerLayout

    /**
     * Receives each lifecycle call of this activity: create, start, resume, pause, stop and
     * destroy. It is also passed to the feed adapter, so onCreate must build it before the
     * adapter.
     */
    lateinit var lifecycleDispatcher: ActivityLifecycleDispatcher
    /**
     * Created in onCreate with the "main" tag and App.lockManager, and shared with the feed
     * adapter and the snackbar click listeners. onDestroy clears its callbacks.
     */
    lateinit var lockPresenter: LockPresenter

    /**
     * Nullable because it is built late in onCreate. onDestroy checks it for null, while the
     * SidebarCountEvent handler assumes it is already set.
     */
    var sidebarMenu: SidebarMenu? = null
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var recyclerView: ObservableRecyclerView
    /**
     * Built and started in onCreate. The refresh listener, onResume and the event handlers reach
     * it through this field, and onDestroy cancels its tasks.
     */
    var feedAdapter: DevotionFeedAdapter? = null

    /**
     * Holds the "from" extra of the latest intent. onCreate reads it again after handleIntent to
     * decide whether to store the home-open time.
     */
    var fromSource: String? = null
    /**
     * Pixel height of the theme's actionBarSize. It stays 0 if the attribute does not resolve, and
     * the scroll math subtracts it from the header height.
     */
    var actionBarHeight: Int = 0
    /**
     * Raw color value of R.color.sk. Only its RGB part is used, for the opaque toolbar background.
     */
    var toolbarColor: Int = 0
    var headerView: View? = null

    /**
     * The part of headerView that the scroll callback folds away (rotationX 0 to 90, alpha 1 to 0)
     * and later restores.
     */
    @JvmField var topSection: View? = null
    @JvmField var bottomSection: View? = null

    /**
     * Header and footer heights come from dimension resources and stay 0 when a resource gives 0
     * or less. Both must be positive for hasScrollLayout to be true.
     */
    var headerHeight: Int = 0
    var footerHeight: Int = 0
    /**
     * A correction kept between scroll callbacks. It is set when scrollY is negative and the third
     * item's bottom has reached the toolbar, and it is added to later negative scrollY values.
     */
    var scrollOffset: Int = 0
    /**
     * When this is false, the scroll callback still computes a position but never animates the
     * header.
     */
    var hasScrollLayout: Boolean = false
    /**
     * True once the collapse animation has started, meaning the icons are in and topSection is
     * folded. It makes each animation run only once per crossing of maxScroll.
     */
    var isSectionVisible: Boolean = false

    lateinit var menuIcon: ImageView
    lateinit var prayerIcon: ImageView
    lateinit var devotionIcon: ImageView
    lateinit var readIcon: ImageView
    lateinit var audioIcon: ImageView

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     * onDestroy removes everything still queued on it.
     */
    val handler = Handler()

    /**
     * A pull logs the refresh at once but waits 1000 ms before restarting the loaders and hiding
     * the spinner, using handler.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        handler.postDelayed({
            feedAdapter?.startLoaders()
            swipeRefresh.isRefreshing = false
        }, 1000L)
        EventLogger.getInstance().helper.analytics.logEvent("home_slide_refresh", null)
    }

    /**
     * Turns the list's scroll into finalScrollState, a position measured against maxScroll, and
     * animates the header when that position crosses maxScroll in either direction.
     */
    val scrollCallback = object : ObservableScrollViewCallbacks {
        override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
            var finalScrollState = scrollY
            // For example, with headerHeight 200, actionBarHeight 56 and footerHeight 100,
            // maxScroll is 200 - 56 + 100 = 244 px.
            val maxScroll = headerHeight - actionBarHeight + footerHeight
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val child = recyclerView.getChildAt(0)
            // Once the first visible item is past the third, the reported scrollY is ignored and
            // the first child's top is used instead. A top of -20 gives 244 + 20 = 264, which
            // keeps the header collapsed.
            if (firstVisible > 2) {
                finalScrollState = maxScroll - child.top
            } else if (scrollY < 0) {
                // When the third item is first and its bottom sits at or above the toolbar height,
                // the offset is chosen so the current position equals maxScroll. For example,
                // scrollY -30 gives scrollOffset 274, and finalScrollState becomes -30 + 274 =
                // 244.
                if (firstVisible == 2 && child.height + child.top <= actionBarHeight) {
                    scrollOffset = maxScroll - finalScrollState
                }
                finalScrollState += scrollOffset
                // If no offset has been recorded yet, a negative scrollY is raised by the toolbar
                // height. For example, -30 becomes 26 with a 56 px toolbar.
                if (scrollOffset == 0) {
                    finalScrollState += actionBarHeight
                }
            }

            // Swap the header section for the shortcut icons once the list scrolls past it
            if (hasScrollLayout) {
                // A position at or beyond maxScroll collapses the header; any position below it
                // expands the header again.
                if (finalScrollState >= maxScroll) {
                    if (!isSectionVisible) {
                        // Collapse folds topSection away first and then scales the four shortcut
                        // icons in together. The listener added afterwards receives this activity.
                        val viewAnimation = AnimatorSet()
                        val scaleInAnimation = AnimatorSet()
                        scaleInAnimation.playTogether(
                                scaleInAnimator(prayerIcon),
                                scaleInAnimator(devotionIcon),
                                scaleInAnimator(readIcon),
                                scaleInAnimator(audioIcon)
                        )
                        val rotateAnimation = AnimatorSet()
                        rotateAnimation.playTogether(
                                ObjectAnimator.ofFloat(topSection, "rotationX", 0.0f, 90.0f),
                                ObjectAnimator.ofFloat(topSection, "alpha", 1f, 0f)
                        )
                        // playSequentially makes the icons appear only after the header has fully
                        // folded.
                        viewAnimation.playSequentially(
                                rotateAnimation,
                                scaleInAnimation
                        )
                        viewAnimation.start()
                        viewAnimation.addListener(app.devotion.ui.HeaderCollapseListener(this@NewMainActivity))
                        isSectionVisible = true
                    }
                } else {
                    if (isSectionVisible) {
                        // Expand reverses the collapse: the icons shrink away first, and only then
                        // does topSection unfold back to rotationX 0 and full alpha.
                        val viewAnimation = AnimatorSet()
                        val scaleOutAnimation = AnimatorSet()
                        scaleOutAnimation.playTogether(
                                scaleOutAnimator(prayerIcon),
                                scaleOutAnimator(devotionIcon),
                                scaleOutAnimator(readIcon),
                                scaleOutAnimator(audioIcon)
                        )
                        val rotateAnimation = AnimatorSet()
                        rotateAnimation.playTogether(
                                ObjectAnimator.ofFloat(topSection, "rotationX", 90.0f, 0.0f),
                                ObjectAnimator.ofFloat(topSection, "alpha", 0f, 1f)
                        )
                        viewAnimation.playSequentially(
                                scaleOutAnimation,
                                rotateAnimation
                        )
                        viewAnimation.start()
                        viewAnimation.addListener(app.devotion.ui.HeaderExpandListener(this@NewMainActivity))

                        isSectionVisible = false
                    }
                }
            }
        }

        override fun onDownMotionEvent() {
        }

        override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {
        }

    }

    /**
     * Builds a set that grows a view from scale 0 to full size while fading it in. No duration is
     * set, so each animator uses its default.
     */
    fun scaleInAnimator(view: View): AnimatorSet {
        val scaleAnimation = AnimatorSet()
        scaleAnimation.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        )
        return scaleAnimation
    }

    /**
     * Mirror of scaleInAnimator. It fades and shrinks the view to scale 0, so the view keeps its
     * place in the layout but cannot be seen.
     */
    fun scaleOutAnimator(view: View): AnimatorSet {
        val scaleAnimation = AnimatorSet()
        scaleAnimation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f)
        )
        return scaleAnimation
    }


    /**
     * Decided in handleIntent. onCreate requests the home ad only while this is true.
     */
    var shouldShowAd = false
    /**
     * Set when the ad request is made and only ever set to true, so the request block in onCreate
     * runs at most once per instance.
     */
    var isAdRequested = false
    /**
     * The loaded ad that showAd displays. onDestroy releases it and clears the field.
     */
    var adBean: AdBean<*>? = null
    /**
     * The ad view currently in adContainer, or null. The back key checks it first, and
     * dismissAdView clears it after the slide-out ends.
     */
    var adView: View? = null

    /**
     * This runs from onCreate and from onNewIntent and routes by the "from" extra. shouldShowAd
     * starts true unless the launch came from the app-open ad. The notification, recommend and
     * persister paths force it false, and the FCM path clears it when an action was parsed, so a
     * plain launch keeps it.
     */
    fun handleIntent() {
        // Reads getIntent(). onNewIntent calls setIntent first, so a repeated launch is routed by
        // its own extras.
        val intent = intent
        fromSource = intent.getStringExtra("from")
        shouldShowAd = !intent.getBooleanExtra("fromAppOpenAd", false)

        var fireIntent: Intent? = null
        // Each notification id picks a target screen. An id other than 111, 113 and 115 leaves
        // fireIntent null, so nothing opens and nothing is logged.
        if ("notification" == fromSource) {
            shouldShowAd = false
            val id = intent.getIntExtra("notification_id", 0)
            val type = intent.getIntExtra("notification_type", 0)

            // Analytics parameters, filled only for ids 111 and 113. Id 115 is not logged.
            val map = Bundle()

            when (id) {
                111 -> {
                    val devotionQuote = intent.getStringExtra("devotion_quote")
                    val devotionQuoteRefer = intent.getStringExtra("devotion_quote_refer")
                    // Id 111 opens the verse detail screen. Missing int extras default to 0;
                    // missing string extras are passed on as null.
                    fireIntent = NewDailyVerseDetailActivity.createIntent(this,
                            intent.getIntExtra("devotion_id", 0),
                            devotionQuote, devotionQuoteRefer,
                            intent.getStringExtra("devotion_image_url"),
                            "notification")
                    map.putString("type", "verse")
                    EventLogger.getInstance().logEvent("notification_ntf_click", map)
                }
                115 -> {
                    // Id 115 passes the DevotionBean carried in the intent straight to the web
                    // detail screen.
                    fireIntent = DevotionDetailWebActivity.createIntent(this, intent.getParcelableExtra<DevotionBean>("devotion_bean"), "main")
                }
                113 -> {
                    val prayerList = intent.getParcelableArrayListExtra<PrayerBean>("prayer_list")
                    val prayerCategoryName = intent.getStringExtra("prayer_category")
                    val prayerCategoryId = intent.getIntExtra("prayer_category_id", 0)
                    val prayerIndex = intent.getIntExtra("prayer_index", 0)
                    // If the prayer list is present, the detail screen opens at prayerIndex.
                    // Without the list, the category grid opens in a fresh task.
                    if (prayerList != null) {
                        fireIntent = PrayerDetailActivity.createIntent(this, prayerList,
                                prayerIndex,
                                prayerCategoryName,
                                0, prayerCategoryId, "notification")
                    } else {
                        // The grid intent gets NEW_TASK and CLEAR_TASK here, and then also
                        // receives the shared extras and flags below, so it ends up with all four
                        // flags.
                        fireIntent = Intent(this, PrayerCategoryGridActivity::class.java)
                        fireIntent.putExtra("notification_id", 113)
                        fireIntent.putExtra("notification_type", 1)
                        fireIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    map.putString("type", "prayer")
                    // The label comes from the category id: MORNING's id gives "morning",
                    // EVENING's id gives "evening", and any other id gives "other".
                    if (PrayerCategoryCache.PrayerCategory.MORNING.getId() == prayerCategoryId) {
                        map.putString("label", "morning")
                    } else if (PrayerCategoryCache.PrayerCategory.EVENING.getId() == prayerCategoryId) {
                        map.putString("label", "evening")
                    } else {
                        map.putString("label", "other")
                    }
                    EventLogger.getInstance().logEvent("notification_ntf_click", map)
                }
            }
            // The shared extras and flags go on whichever intent was chosen.
            // NotificationOpenedEvent is posted before the new screen starts.
            if (fireIntent != null) {
                fireIntent.putExtra("notification_id", id)
                fireIntent.putExtra("notification_type", type)
                fireIntent.putExtra("sourceType", 1)
                // CLEAR_TOP reuses an existing instance of the target in this task by finishing
                // the activities above it, and NO_ANIMATION skips the transition.
                fireIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                EventBus.getDefault().post(NotificationOpenedEvent())
                startActivity(fireIntent)
            }
        } else if ("recommend" == fromSource) {
            shouldShowAd = false
            val id = intent.getIntExtra("notification_id", 0)
            val type = intent.getIntExtra("notification_type", 0)
            intent.getIntExtra("show_mode", 2)
            val title = intent.getStringExtra("title")
            // The card list arrives as marshalled bytes under "dataSet". The deck opens only when
            // the title is non-null and the list is non-empty; otherwise the home screen simply
            // stays.
            if (intent.hasExtra("dataSet")) {
                val byteArray = intent.getByteArrayExtra("dataSet")
                val cardModels = DevotionHelper.CommonUtils.bytesToParcelable(byteArray, CardModelsArrayList.CREATOR)
                val list = cardModels.models
                if (title != null && list != null && !list.isEmpty()) {
                    fireIntent = RecommendSwipDeckActivity.createIntent(this, id, type, title, list)
                    fireIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(fireIntent)
                    // Calling onPause here adds any time since the last resume to the home page
                    // time, zeroes resumeTime and sets isPaused. As a result, showAd returns early
                    // until the next onResume.
                    onPause()
                }
            }
        } else if ("persister" == fromSource) {
            shouldShowAd = false
            if (intent.hasExtra("devotion_bean")) {
                // PersisterService refreshes the persistent notification before the devotion it
                // carried is opened. Without a "devotion_bean" extra, neither step happens.
                val serviceIntent = Intent(this, PersisterService::class.java)
                serviceIntent.action = "update_persister_notification"
                startService(serviceIntent)

                val byteArray = intent.getByteArrayExtra("devotion_bean")
                val devotionBean = DevotionHelper.CommonUtils.bytesToParcelable(byteArray, DevotionBean.CREATOR)
                fireIntent = DevotionDetailWebActivity.createIntent(this, devotionBean, "persister")
                startActivity(fireIntent)
                EventLogger.getInstance().helper.analytics.logEvent("notification_bar_click", null)
            }
        } else {
            // Each FCM action type needs its own fields. If any is missing or malformed, action
            // stays null and no screen opens.
            var action: FcmAction? = null

            // The "action" value of a push message decides which other keys must be present. A
            // missing or empty value leaves action null.
            val actionValue = intent.getStringExtra(FcmBundleKey.ACTION.value)
            if (actionValue != null && !actionValue.isEmpty()) {
                // A daily verse needs a non-empty date; its id may be null.
                if (actionValue == FcmActionType.DAILY_VERSE.value) {
                    val date = intent.getStringExtra(FcmBundleKey.DATE.value)
                    if (date != null && !date.isEmpty()) {
                        action = FcmAction.DailyVerseAction(
                                intent.getStringExtra(FcmBundleKey.ID.value),
                                date
                        )
                    }
                } else if (actionValue == FcmActionType.VERSE.value) {
                    val verseIdStr = intent.getStringExtra(FcmBundleKey.ID.value)
                    // toIntOrNull turns a non-numeric id into null, so "12a" is dropped just like
                    // a missing id. The check below also drops "0" and negative values.
                    val verseId = if (verseIdStr == null) null else verseIdStr.toIntOrNull()
                    val verseTitle = intent.getStringExtra(FcmBundleKey.TITLE.value)
                    // The image url is optional and can reach the verse screen as null.
                    val verseImageUrl = intent.getStringExtra(FcmBundleKey.IMAGE.value)
                    if (verseId != null && verseId > 0 && verseTitle != null && !verseTitle.isEmpty()) {
                        action = FcmAction.VerseAction(
                                verseId,
                                verseTitle,
                                verseImageUrl
                        )
                    }
                } else if (actionValue == FcmActionType.DEVOTION.value) {
                    val devotionIdStr = intent.getStringExtra(FcmBundleKey.ID.value)
                    val devotionId = if (devotionIdStr == null) null else devotionIdStr.toIntOrNull()
                    val devotionTitle = intent.getStringExtra(FcmBundleKey.TITLE.value)
                    val devotionImageUrl = intent.getStringExtra(FcmBundleKey.IMAGE.value)
                    if (devotionId != null && devotionId > 0 && devotionTitle != null && !devotionTitle.isEmpty()) {
                        action = FcmAction.DevotionAction(
                                devotionId,
                                devotionTitle,
                                devotionImageUrl
                        )
                    }
                } else if (actionValue == FcmActionType.URI.value) {
                    val uriStr = intent.getStringExtra(FcmBundleKey.URI.value)
                    if (uriStr != null && uriStr.isNotEmpty()) {
                        try {
                            // A throw while parsing is logged and leaves action null, so no screen
                            // opens.
                            val uri = Uri.parse(uriStr)
                            if (uri != null) {
                                action = FcmAction.UriAction(uri)
                            }
                        } catch (e: Throwable) {
                            CrashLogger.logException(e, "")
                        }
                    }
                } else if (actionValue == FcmActionType.GOOGLE_PLAY.value) {
                    val googlePlayUrl = intent.getStringExtra(FcmBundleKey.URI.value)
                    if (googlePlayUrl != null && googlePlayUrl.isNotEmpty()) {
                        action = FcmAction.GooglePlayAction(
                                googlePlayUrl
                        )
                    }
                } else if (actionValue == FcmActionType.FACEBOOK.value) {
                    // This type needs no extra fields, so it is the only action that is never
                    // dropped for missing data.
                    action = FcmAction.FacebookAction()
                } else if (actionValue == FcmActionType.ACTIVITY.value) {
                    val activityParam = intent.getStringExtra(FcmBundleKey.PARAM.value)
                    if (activityParam != null && activityParam.isNotEmpty()) {
                        action = FcmAction.ActivityAction(
                                activityParam
                        )
                    }
                }
            }

            // The branches that open outside apps or parsed intents run inside try blocks. A
            // failed start is logged, or swallowed, instead of propagating out of handleIntent.
            when (action) {
                is FcmAction.DailyVerseAction -> {
                    val dailyVerseAction: FcmAction.DailyVerseAction = action
                    // Runs in lifecycleScope, which cancels the work when the activity is
                    // destroyed.
                    lifecycleScope.launch { processDailyVerseAction(dailyVerseAction, this@NewMainActivity) }
                }
                is FcmAction.VerseAction -> {
                    // The verse screen receives the id, title, image url and "from" = "fcm".
                    // onPause is then called by hand, as in the recommend path.
                    val verseIntent = Intent(this, NewDailyVerseDetailActivity::class.java)
                    verseIntent.putExtra("devotion_id", action.id)
                    verseIntent.putExtra("devotion_title", action.title)
                    verseIntent.putExtra("devotion_image_url", action.imageUrl)
                    verseIntent.putExtra("from", "fcm")
                    startActivity(verseIntent)
                    onPause()
                }
                is FcmAction.DevotionAction -> {
                    startActivity(DevotionDetailActivity.createIntent(this,
                            action.id, action.title, action.imageUrl, "fcm"))
                    onPause()
                }
                is FcmAction.UriAction -> {
                    try {
                        val uriIntent = Intent(Intent.ACTION_VIEW, action.uri)
                        uriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(uriIntent)
                    } catch (e: Throwable) {
                        CrashLogger.logException(e, "")
                    }
                }
                is FcmAction.GooglePlayAction -> {
                    try {
                        // openInStore receives the raw url from the push message.
                        DevotionHelper.CommonUtils.openInStore(this, action.uri)
                    } catch (e: Throwable) {
                        CrashLogger.logException(e, "")
                    }
                }
                is FcmAction.FacebookAction -> {
                    // Tries the native app's page handler first. If starting it throws, the same
                    // page is opened as a web link, and a failure there is ignored.
                    try {
                        val uri = Uri.parse("fb://page/000000000000000")
                        val likePageIntent = Intent(Intent.ACTION_VIEW, uri)
                        likePageIntent.setClassName("com.facebook.katana", "com.facebook.katana.IntentUriHandler")
                        likePageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(likePageIntent)
                    } catch (e: Throwable) {
                        val uri = Uri.parse("https://www.facebook.com/examplepage")
                        val likePageIntent = Intent(Intent.ACTION_VIEW, uri)
                        likePageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        try {
                            startActivity(likePageIntent)
                        } catch (e: Throwable) {
                        }
                    }
                }
                is FcmAction.ActivityAction -> {
                    try {
                        // PushTopicManager turns the param into an intent or returns null; null
                        // starts nothing.
                        val activityIntent = PushTopicManager.parseIntent(this, action.param)
                        if (activityIntent != null) {
                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(activityIntent)
                        }
                    } catch (e: Throwable) {
                        CrashLogger.logException(e, "")
                    }
                }

            }
            // The ad is kept only for a plain launch. A valid verse push gives true && false =
            // false, while an intent with no action or an unknown action keeps the value set at
            // the top.
            shouldShowAd = shouldShowAd && action == null
        }
    }

    /**
     * Slides the ad view down by the container's height, then removes it and clears adView in
     * onAnimationEnd. With no ad view, it does nothing.
     */
    fun dismissAdView() {
        val adView = adView
        if (adView != null) {
            val translationAnimation = ObjectAnimator.ofFloat(adView, "translationY", 0f, adContainer.height.toFloat())
            translationAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // The field is read again when the slide ends, so whichever view is current at
                // that moment is removed and the field becomes null.
                override fun onAnimationEnd(animation: Animator) {
                    val view = this@NewMainActivity.adView
                    if (view != null) {
                        adContainer.removeView(view)
                        this@NewMainActivity.adView = null
                    }
                }
            })
            translationAnimation.start()
        }
    }

    /**
     * The order matters: the dispatcher and lock presenter come before the adapter that uses them,
     * and handleIntent comes before the ad block and the home-open time, because both test the
     * fields it sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLogger.log("MainActivity onCreate..")
        // Makes the first onResume skip the banner reload that the end of onCreate already starts.
        isFirstResume = true
        lifecycleDispatcher = ActivityLifecycleDispatcher()
        lifecycleDispatcher.dispatchCreate(this)

        lockPresenter = LockPresenter(this, "main", App.lockManager)
        // Paired with unregister in onDestroy. The onEventMainThread methods below receive events
        // for as long as the activity exists.
        EventBus.getDefault().register(this)

        setContentView(R.layout.ap)

        val actionbarSizeTypedValue = TypedValue()
        // If the attribute does not resolve, actionBarHeight stays 0 and maxScroll is just header
        // plus footer.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, actionbarSizeTypedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbarSizeTypedValue.data, resources.displayMetrics)
        }

        val tv = TypedValue()
        // Passing true resolves references, so tv.data holds the final color value.
        resources.getValue(R.color.sk, tv, true)
        toolbarColor = tv.data

        toolbar = findViewById(R.id.toolbar)
        toolbarContainer = findViewById(R.id.a27)


        setSupportActionBar(toolbar)

        // The header is inflated without a parent and becomes the action bar's custom view, so the
        // menu icon and the four shortcut icons live inside the toolbar.
        headerView = layoutInflater.inflate(R.layout.at, null)
        topSection = headerView?.findViewById(R.id.ke)
        bottomSection = headerView?.findViewById(R.id.kg)

        val materialMenu = MaterialMenuDrawable(this, Color.BLACK,
                MaterialMenuDrawable.Stroke.THIN)
        // The menu icon shows a MaterialMenuDrawable drawn in black with a thin stroke.
        // MenuClickListener receives this activity.
        menuIcon = headerView!!.findViewById(R.id.iw) as ImageView
        menuIcon.setImageDrawable(materialMenu)
        menuIcon.setOnClickListener(MenuClickListener(this))

        // Casting the nullable lookup with as ImageView throws if any of these ids is missing from
        // the header layout.
        prayerIcon = headerView?.findViewById(R.id.ui) as ImageView
        devotionIcon = headerView?.findViewById(R.id.hz) as ImageView
        readIcon = headerView?.findViewById(R.id.vs) as ImageView
        audioIcon = headerView?.findViewById(R.id.a31) as ImageView

        prayerIcon.visibility = View.VISIBLE
        prayerIcon.setOnClickListener(app.devotion.ui.HomePrayerClickListener(this))
        devotionIcon.setOnClickListener(app.devotion.ui.HomeDevotionClickListener(this))
        readIcon.setOnClickListener(app.devotion.ui.HomeReadClickListener(this))
        audioIcon.setOnClickListener(app.devotion.ui.HomeAudioClickListener(this))

        supportActionBar?.setCustomView(headerView)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The alpha is 255.0f clamped to 0..255, which is 255, shifted into the top byte and added
        // to the lower 24 bits of toolbarColor. For example, 0x80336699 becomes 0xFF336699, a
        // fully opaque toolbar.
        toolbar.setBackgroundColor((Math.min(255, Math.max(0, 255.0f.toInt())) shl 24) + (toolbarColor and 0xffffff))

        val height = resources.getDimensionPixelSize(R.dimen.fd)
        if (height > 0) {
            headerHeight = height
        }

        val footerHeight = resources.getDimensionPixelSize(R.dimen.gp)
        if (footerHeight > 0) {
            this.footerHeight = footerHeight
        }

        // The header animation is enabled only when both dimensions resolved to positive sizes.
        hasScrollLayout = headerHeight > 0 && this.footerHeight > 0

        adContainer = findViewById(R.id.oa)
        drawerLayout = findViewById(R.id.ix)
        // The drawer scrim is black at alpha 0x66, about 40 percent opacity.
        drawerLayout.setScrimColor(Color.parseColor("#66000000"))
        drawerLayout.addDrawerListener(DrawerToggleListener(this))

        swipeRefresh = findViewById(R.id.wb)
        swipeRefresh.setColorSchemeResources(R.color.sc)
        swipeRefresh.setOnRefreshListener(refreshListener)
        recyclerView = findViewById(R.id.nw)
        // The scroll callback casts recyclerView.layoutManager to LinearLayoutManager, so this
        // manager must remain one for that cast to succeed.
        val layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        feedAdapter = DevotionFeedAdapter(this, layoutInflater, lifecycleDispatcher, lockPresenter)
        recyclerView.adapter = feedAdapter
        // The loaders start at once. The refresh listener starts them again after a pull.
        feedAdapter!!.startLoaders()

        recyclerView.setScrollViewCallbacks(scrollCallback)

        // The sidebar is built on the drawer layout. Each row is looked up in its container except
        // the highlight row, which comes from the activity layout, and all ten rows share one
        // DrawerItemClickListener.
        val sidebar = SidebarMenu(this, drawerLayout)
        sidebarMenu = sidebar
        sidebar.highlightRow = findViewById<View>(R.id.l1)
        sidebar.bookmarkRow = sidebar.container.findViewById<View>(R.id.ek)
        sidebar.noteRow = sidebar.container.findViewById<View>(R.id.t0)
        sidebar.imageRow = sidebar.container.findViewById<View>(R.id.lu)
        sidebar.favoriteRow = sidebar.container.findViewById<View>(R.id.jh)
        sidebar.highlightCountView = sidebar.container.findViewById<TextView>(R.id.l2)
        sidebar.bookmarkCountView = sidebar.container.findViewById<TextView>(R.id.el)
        sidebar.noteCountView = sidebar.container.findViewById<TextView>(R.id.t1)
        sidebar.imageCountView = sidebar.container.findViewById<TextView>(R.id.lv)
        sidebar.donateRow = sidebar.container.findViewById<View>(R.id.io)
        sidebar.upgradeRow = sidebar.container.findViewById<View>(R.id.wi)
        sidebar.settingsRow = sidebar.container.findViewById<View>(R.id.ye)
        sidebar.ratingRow = sidebar.container.findViewById<View>(R.id.vr)
        sidebar.feedbackRow = sidebar.container.findViewById<View>(R.id.jk)
        val itemClickListener = sidebar.DrawerItemClickListener()
        sidebar.highlightRow.setOnClickListener(itemClickListener)
        sidebar.bookmarkRow.setOnClickListener(itemClickListener)
        sidebar.noteRow.setOnClickListener(itemClickListener)
        sidebar.imageRow.setOnClickListener(itemClickListener)
        sidebar.favoriteRow.setOnClickListener(itemClickListener)
        sidebar.donateRow.setOnClickListener(itemClickListener)
        sidebar.upgradeRow.setOnClickListener(itemClickListener)
        sidebar.settingsRow.setOnClickListener(itemClickListener)
        sidebar.ratingRow.setOnClickListener(itemClickListener)
        sidebar.feedbackRow.setOnClickListener(itemClickListener)
        // The task is kept on the sidebar so onDestroy and later SidebarCountEvent events can cancel it.
        val initialCountTask = sidebar.BadgeCountTask()
        sidebar.countTask = initialCountTask
        initialCountTask.execute()

        // Must run before the next two blocks, which test the shouldShowAd and fromSource values
        // it sets.
        handleIntent()

        if (shouldShowAd && !isAdRequested) {
            isAdRequested = true
            // The request starts video muted and places the AdChoices mark at the top left. For
            // MoPub it asks for title, text, icon and main image, bound into R.layout.fq.
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build()
            val admobConfig = BannerOptions(null)
            admobConfig.nativeAdOptions = adOptions

            val desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE)

            val mopubParameters = RequestParameters.Builder().desiredAssets(desiredAssets).build()
            val mopubViewBinder = ViewBinder.Builder(R.layout.fq)
                    .titleId(R.id.sh)
                    .textId(R.id.s7)
                    .iconImageId(R.id.sc)
                    .mainImageId(R.id.sd)
                    .privacyInformationIconImageId(R.id.se)
                    .build()
            val adUnitBuilder = AdRequest2.AdRequestBuilder("home_full_ad")
            adUnitBuilder.options = admobConfig
            adUnitBuilder.renderOptions = RenderOptions(mopubParameters, mopubViewBinder)
            // The request for the "home_full_ad" unit goes to AdLoader2 with a HomeAdListener that
            // holds this activity.
            AdLoader2.load(adUnitBuilder.build(), HomeAdListener(this))
        }

        // A launch from a recommendation removes the stored home-open time, so the back key then
        // finishes directly. Any other launch stores the current time and loads the feed's banner
        // ad.
        if ("recommend" == fromSource) {
            AppPrefs.remove(getString(R.string.u_))
        } else {
            AppPrefs.putLong(getString(R.string.u_), System.currentTimeMillis())
            feedAdapter?.loadBannerAd()
        }

        EventLogger.getInstance().helper.analytics.logEvent("home_page_open", null)
    }

    /**
     * The menu is cleared before inflating so a rebuild does not duplicate items. Each title gets
     * a "*  " prefix, and an IconImageSpan over range 0..1 replaces the asterisk with an icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menu.clear()
        val inflater = menuInflater
        inflater.inflate(R.menu.c, menu)

        val removeAdsMenuItem = menu.findItem(R.id.pf)
        val removeAds = "*  " + getString(R.string.a34)
        val content = SpannableString(removeAds)
        content.setSpan(IconImageSpan(this, R.drawable.ji), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        removeAdsMenuItem.title = content

        val donateMenuItem = menu.findItem(R.id.pc)
        val donate = "*  " + getString(R.string.fr)
        val content2 = SpannableString(donate)
        content2.setSpan(IconImageSpan(this, R.drawable.jh), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        donateMenuItem.title = content2

        return true
    }

    /**
     * The dispatcher and lock presenter are released before super.onDestroy. The page-time
     * reports, saved counts and task cancellations follow it.
     */
    override fun onDestroy() {
        lifecycleDispatcher.dispatchDestroy(this)
        lockPresenter.callbacks.clear()
        super.onDestroy()
        val app = App.instance
        val biblePageTime = app.biblePageTime
        // Only times over 1000 ms are reported, but all five are zeroed afterwards, so for example
        // 800 ms of home time is dropped.
        if (biblePageTime > 1000L) {
            PageTimeReporter.report(app, "biblepage", biblePageTime.toString())
        }
        val prayerPageTime = app.prayerPageTime
        if (prayerPageTime > 1000L) {
            PageTimeReporter.report(app, "prayerpage", prayerPageTime.toString())
        }
        val versePageTime = app.versePageTime
        if (versePageTime > 1000L) {
            PageTimeReporter.report(app, "versepage", versePageTime.toString())
        }
        val devotionPageTime = app.devotionPageTime
        if (devotionPageTime > 1000L) {
            PageTimeReporter.report(app, "devotionpage", devotionPageTime.toString())
        }
        val homePageTime = app.homePageTime
        if (homePageTime > 1000L) {
            PageTimeReporter.report(app, "home", homePageTime.toString())
        }
        app.homePageTime = 0L
        app.devotionPageTime = 0L
        app.biblePageTime = 0L
        app.versePageTime = 0L
        app.prayerPageTime = 0L
        // Saves the repository's devotion count, prayer count and read time under the welcome keys
        // on every destroy.
        AppPrefs.putLong("key_welcome_devotion_count",
                DevotionHelper.getRepository().getDevotionCount())
        AppPrefs.putLong("key_welcome_pray_count",
                DevotionHelper.getRepository().getPrayerCount())
        AppPrefs.putLong("key_welcome_read_time",
                DevotionHelper.getRepository().getReadTime())
        val sidebar = sidebarMenu
        if (sidebar != null) {
            val task = sidebar.countTask
            if (task != null) {
                // Cancels a running badge count with interruption and clears the field, so a later
                // SidebarCountEvent starts from a clean state.
                task.cancel(true)
                sidebar.countTask = null
            }
        }
        EventBus.getDefault().unregister(this)
        // A pull's pending reload would restart the loaders cancelled below.
        handler.removeCallbacksAndMessages(null)
        val adapter = feedAdapter
        if (adapter != null) {
            // Empties the adapter's item type list and cancels its devotion, stats and prayer
            // tasks where they exist.
            adapter.itemTypes.clear()
            adapter.devotionTask?.cancel(true)
            adapter.statsTask?.cancel(true)
            adapter.prayerTask?.cancel(true)
        }
        adBean?.release()
        adBean = null

        // Resets the boolean preference keyed by R.string.tf to false whenever this screen is
        // destroyed.
        AppPrefs.setBoolean(getString(R.string.tf), false)
    }

    /**
     * Back is handled in order: an open ad view is dismissed first and true is published on
     * AdVisibilityBus, which shows the upgrade snackbar while subscribed. Otherwise an open drawer
     * closes. Only when neither applies does the screen leave.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adView != null) {
                dismissAdView()
                AdVisibilityBus.visibilitySubject.onNext(true)
                return true
            }

            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
                return true
            }

            val homeOpenMillis = AppPrefs.getLong(getString(R.string.u_), 0L)
            // The exit screen opens only when a home-open time is stored and is older than 60 s.
            // Opened 90 s ago starts ExitAppActivity; opened 20 s ago, or with no stored time,
            // calls finish().
            if (homeOpenMillis > 0L && System.currentTimeMillis() - homeOpenMillis > 60 * 1000L) {
                val exitIntent = Intent()
                exitIntent.setClass(this, ExitAppActivity::class.java)
                exitIntent.putExtra("finish_page_type", 1)
                startActivity(exitIntent)
            } else {
                finish()
            }

            // Each back press that leaves the screen raises a counter in the "rate" preferences up
            // to 13. The 6th and 12th presses set show_rating_on_trigger, and from 13 on nothing
            // is written.
            val context = applicationContext
            if (context != null) {
                val pref = context.getSharedPreferences("rate", Context.MODE_PRIVATE)
                val nTimesTriggerEvent = pref.getInt("trigger_event_times", 0)
                val rateFeatureEnable = nTimesTriggerEvent < 13
                if (rateFeatureEnable) {
                    val editor = pref.edit()
                    val nCnt = nTimesTriggerEvent + 1
                    editor.putInt("trigger_event_times", nCnt)
                    if (nCnt == 6 || nCnt == 12) {
                        editor.putBoolean("show_rating_on_trigger", true)
                    }
                    editor.apply()
                }
            }

            // Back is consumed on every path; other keys go to the superclass.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * setIntent runs before handleIntent so the new extras are the ones routed. No ad request is
     * made on this path.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CrashLogger.log("MainActivity onNewIntent..")
        setIntent(intent)
        handleIntent()
    }

    /**
     * Both menu items open the same upgrade screen with "top_menu"; only the analytics event
     * differs. Other items are passed to super, but this method returns false for them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.pc) {
            val intent = UpgradeActivity.createIntent(this, "top_menu")
            startActivity(intent)
            EventLogger.getInstance().helper.analytics.logEvent("home_menu_donate", null)
            return true
        }
        if (id == R.id.pf) {
            val intent = UpgradeActivity.createIntent(this, "top_menu")
            startActivity(intent)
            EventLogger.getInstance().helper.analytics.logEvent("home_menu_remove_ad", null)
            return true
        }
        super.onOptionsItemSelected(item)
        return false
    }

    /**
     * Zeroing resumeTime stops a second onPause, with no resume in between, from adding the same
     * time again.
     */
    public override fun onPause() {
        isPaused = true
        // the time since onResume counts as home page time (onPause may also be called by hand)
        if (resumeTime > 0L) App.instance.homePageTime += System.currentTimeMillis() - resumeTime
        resumeTime = 0L
        lifecycleDispatcher.dispatchPause(this)
        super.onPause()
        CrashLogger.log("MainActivity onPause..")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * Lets onResume tell the first resume, which follows onCreate, from later ones.
     */
    var isFirstResume = true
    /**
     * Read by showAd, which shows nothing while this is true.
     */
    var isPaused = false
    /**
     * Wall-clock milliseconds of the last onResume, or 0 after a pause.
     */
    var resumeTime = 0L

    /**
     * Restores purchases on every resume. After the first resume, it also reloads the feed banner
     * when the adapter has no ad or its ad is no longer available.
     */
    override fun onResume() {
        super.onResume()
        lifecycleDispatcher.dispatchResume(this)
        lockPresenter.restorePurchases()
        if (feedAdapter != null && !isFirstResume) {
            val adBean = feedAdapter!!.adBean
            if (adBean == null || !adBean.isAvailable) {
                feedAdapter!!.loadBannerAd()
            }
        }
        isPaused = false
        resumeTime = System.currentTimeMillis()
        isFirstResume = false
        CrashLogger.log("MainActivity onResume..")
    }

    /**
     * The AdVisibilityBus subscription made here lasts until onStop, where disposables.clear()
     * disposes it.
     */
    override fun onStart() {
        super.onStart()
        lifecycleDispatcher.dispatchStart(this)

        val consumer = Consumer<Boolean> { visible ->
            if (visible && ::adContainer.isInitialized) {
                AdVisibilityBus.visibilitySubject.onNext(false)
                val presenter = lockPresenter
                val container: View = adContainer
                // Shows a 6000 ms snackbar anchored on adContainer with empty text. Custom content
                // is inserted at index 0 under a custom background, with 15 px margins at the
                // sides and bottom, full width and wrapped height.
                val snackbar = Snackbar.make(container, "", 6000)
                val snackContent = LayoutInflater.from(container.context).inflate(R.layout.`in`, null)
                val titleView = snackContent.findViewById<TextView>(R.id.z9)
                val actionView = snackContent.findViewById<TextView>(R.id.z8)
                // App.isPremium() picks the texts and the click listener: true gives R.string.ws
                // and wr, false gives R.string.wt and dn with an UpgradeClickListener that also
                // receives the container.
                if (App.isPremium()) {
                    titleView.setText(R.string.ws)
                    actionView.setText(R.string.wr)
                    // With the free-trial offer on, a tap starts the trial.
                    snackContent.setOnClickListener(TrialClickListener(presenter))
                } else {
                    titleView.setText(R.string.wt)
                    actionView.setText(R.string.dn)
                    snackContent.setOnClickListener(UpgradeClickListener(presenter, container))
                }
                snackbar.view.background = container.context.resources.getDrawable(R.drawable.tj)
                val snackbarLayout: FrameLayout = snackbar.view as Snackbar.SnackbarLayout
                val params = snackbarLayout.layoutParams as FrameLayout.LayoutParams
                params.setMargins(15, 0, 15, 15)
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                snackbarLayout.layoutParams = params
                snackbarLayout.addView(snackContent, 0)
                snackbar.show()
            }
        }
        disposables.add(AdVisibilityBus.visibilitySubject.subscribe(consumer))
        CrashLogger.log("MainActivity onStart..")
    }

    override fun onStop() {
        disposables.clear()
        lifecycleDispatcher.dispatchStop(this)
        super.onStop()
        CrashLogger.log("MainActivity onStop..")
    }

    /**
     * For "highlight", "note" and "bookmark", the handler recounts that one kind from the
     * repository on the main thread and shows the count, or an empty string for zero. Any other
     * kind cancels the running BadgeCountTask and starts a new one.
     */
    @SuppressWarnings("unused")
    fun onEventMainThread(textHolder: SidebarCountEvent?) {
        if (textHolder == null) {
            return
        }
        when (textHolder.kind) {
            "highlight" -> {
                val highlights = DevotionHelper.getRepository().listMarkers(Marker.Kind.highlight, 0L, "createTime", false)
                sidebarMenu!!.highlightCountView.text = if (highlights.size > 0) highlights.size.toString() else ""
            }
            "note" -> {
                val notes = DevotionHelper.getRepository().listMarkers(Marker.Kind.note, 0L, "createTime", false)
                sidebarMenu!!.noteCountView.text = if (notes.size > 0) notes.size.toString() else ""
            }
            "bookmark" -> {
                val bookmarks = DevotionHelper.getRepository().listMarkers(Marker.Kind.bookmark, 0L, "createTime", false)
                sidebarMenu!!.bookmarkCountView.text = if (bookmarks.size > 0) bookmarks.size.toString() else ""
            }
            else -> {
                val task = sidebarMenu!!.countTask
                task?.cancel(true)
                val countTask = sidebarMenu!!.BadgeCountTask()
                sidebarMenu!!.countTask = countTask
                countTask.execute()
            }
        }
    }

    /**
     * Any FinishEvent posted while the activity is registered closes it with the normal
     * transition.
     */
    @SuppressWarnings("unused")
    fun onEventMainThread(finishEvent: FinishEvent?) {
        if (finishEvent == null) {
            return
        }
        finish()
    }

    /**
     * overridePendingTransition(0, 0) must follow finish() to suppress the exit animation.
     */
    @SuppressWarnings("unused")
    fun onEventMainThread(finishEvent: FinishWithoutAnimationEvent?) {
        if (finishEvent == null) {
            return
        }
        finish()
        overridePendingTransition(0, 0)
    }

    @SuppressWarnings("unused")
    fun onEventMainThread(adapterBean: ModelHolder?) {

    }

    /**
     * Reads the last book, chapter and verse from preferences, using 0 when unset, and encodes
     * them with AriEncoder into one position. It then redraws the whole feed.
     */
    @SuppressWarnings("unused")
    fun onEventMainThread(positionEvent: ReadingPositionEvent?) {
        val adapter = feedAdapter
        if (adapter != null) {
            adapter.lastBookId = AppPrefs.getInt(Prefkey.lastBookId, 0)
            adapter.lastChapter = AppPrefs.getInt(Prefkey.lastChapter, 0)
            adapter.lastVerse = AppPrefs.getInt(Prefkey.lastVerse, 0)
            adapter.lastReadPosition = AriEncoder.encode(adapter.lastBookId, adapter.lastChapter, adapter.lastVerse)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Counter 1 reloads the gift count, 2 the prayer count and 3 the read count. Every event then
     * redraws the feed, including events with other counter values.
     */
    @SuppressWarnings("unused")
    fun onEventMainThread(holder: HomeCountEvent) {
        when (holder.counter) {
            1 -> feedAdapter?.loadGiftCount()
            2 -> feedAdapter?.loadPrayerCount()
            3 -> feedAdapter?.loadReadCount()
        }
        feedAdapter?.notifyDataSetChanged()
    }

    /**
     * Holds the AdVisibilityBus subscription. It is cleared in every onStop and reused after the
     * next onStart.
     */
    val disposables = CompositeDisposable()

    companion object {
        @JvmStatic
        fun showAd(activity: NewMainActivity) {
            if (activity.isPaused) {
                return
            }
            val adBean = activity.adBean
            if (adBean != null && adBean.isAvailable) {
                adBean.show()
                val original = activity.adView
                if (original != null) {
                    activity.adContainer.removeView(original)
                    activity.adView = null
                }

                // Show the native ad view in the container
                if ("ADMOB_NATIVE" == adBean.adUnit.type) {
                    val googleNativeAd = adBean.adObject as UnifiedNativeAd
                    // The remote value picks the layout: 1 gives R.layout.bl, 3 gives R.layout.bm,
                    // and any other value gives R.layout.bk.
                    val mode = RemoteConfig.getInstance().remoteConfig.getLong(RemoteConfig.Keys.FULL_AD_SHOW_MODE.toString())
                    val layout: Int
                    if (mode == 1L) {
                        layout = R.layout.bl
                    } else if (mode == 3L) {
                        layout = R.layout.bm
                    } else {
                        layout = R.layout.bk
                    }
                    activity.adView = activity.layoutInflater.inflate(layout,
                            activity.adContainer, false)
                    val adView = activity.adView

                    // Every asset view is registered and filled before setNativeAd, which comes
                    // last so the ad is bound to complete views.
                    val unifiedNativeAdView = adView!!.findViewById<UnifiedNativeAdView>(R.id.si)
                    val mediaView = unifiedNativeAdView.findViewById<MediaView>(R.id.cq)
                    unifiedNativeAdView.setMediaView(mediaView)
                    unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.cl))
                    unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ce))
                    unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.cf))
                    unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.cc))

                    // Fill in the headline, body, call to action and icon.
                    (unifiedNativeAdView.headlineView as TextView).text = googleNativeAd.headline
                    // A missing body or icon hides that view. A missing call to action, or a view
                    // that is not an AppCompatButton, leaves the button text as inflated.
                    if (googleNativeAd.body == null) {
                        unifiedNativeAdView.bodyView.visibility = View.GONE
                    } else {
                        (unifiedNativeAdView.bodyView as TextView).text = googleNativeAd.body
                    }

                    if (googleNativeAd.callToAction != null) {
                        if (unifiedNativeAdView.callToActionView is AppCompatButton) {
                            (unifiedNativeAdView.callToActionView as AppCompatButton).text = googleNativeAd.callToAction
                        }
                    }
                    if (googleNativeAd.icon == null) {
                        unifiedNativeAdView.iconView.visibility = View.GONE
                    } else {
                        (unifiedNativeAdView.iconView as ImageView).setImageDrawable(
                                googleNativeAd.icon.drawable)
                        unifiedNativeAdView.iconView.visibility = View.VISIBLE
                    }

                    unifiedNativeAdView.setNativeAd(googleNativeAd)

                    // The R.id.ci view in either ad layout gets a MainClickListener holding the
                    // activity.
                    activity.adView!!.findViewById<View>(R.id.ci).setOnClickListener(
                            app.devotion.ui.MainClickListener(activity)
                    )
                    activity.adContainer.addView(activity.adView)
                } else if ("MOPUB_NATIVE" == adBean.adUnit.type) {
                    val mopubNativeAd = adBean.adObject as NativeAd
                    // For MoPub, AdapterHelper builds the view from the ad, and it is added at
                    // full size with a top margin of R.dimen.bk.
                    val helper = AdapterHelper(activity, 0, 2)
                    activity.adView = helper.getAdView(null, activity.adContainer, mopubNativeAd)
                    activity.adView!!.findViewById<View>(R.id.ci).setOnClickListener(
                            app.devotion.ui.MainClickListener(activity)
                    )
                    val params = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.setMargins(0, activity.resources.getDimensionPixelSize(R.dimen.bk), 0, 0)
                    activity.adContainer.addView(activity.adView, params)
                }
                // The view starts shifted down by the container's height and moves to 0.
                // dismissAdView later runs the same slide in reverse.
                val translationAnimation = ObjectAnimator.ofFloat(activity.adView, "translationY", activity.adContainer.height.toFloat(), 0f)
                translationAnimation.duration = 500L
                translationAnimation.start()
            }
        }
    }
}
