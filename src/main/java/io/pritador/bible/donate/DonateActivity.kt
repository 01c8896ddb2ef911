/*
 * Builds the donate screen around the BillingDataSource held by App.lockManager. onCreate observes
 * the detail flows of two SKUs and the new-purchase flow through LiveData tied to this activity.
 * bindSkuDetails turns details into a tappable price, and purchase launches the store flow.
 * updateUi derives the thank-you state from a stored preference and the name dialog, then feeds
 * the shared name list to UserNamesPager.
 */
package io.pritador.bible.donate

import android.content.Context
import android.graphics.ColorMatrix
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.asLiveData
import app.donate.billing.NameDialog
import app.donate.ui.DonateButtonClickListener
import app.donate.ui.ImageFadeInListener
import app.donate.ui.PurchaseClickListener
import app.donate.ui.PurchaseSuccessObserver
import app.donate.ui.SaturationAnimationListener
import app.donate.ui.SecondarySkuDetailsBinder
import app.donate.ui.SkuDetailsBinder
import app.prefs.AppPrefs
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity
import com.android.billingclient.api.SkuDetails
import io.pritador.daily_devotion.R
import kotlinx.coroutines.flow.transform

/**
 * The donate screen: two gifts with their store prices, the donor's name, and a thank-you state
 * once a gift is bought. Extra "from" names the opener.
 */
class DonateActivity : BaseActivity() {
    lateinit var nameDialog: NameDialog
    lateinit var imageView: ImageView
    lateinit var thankYouView: TextView
    lateinit var statusView: View
    lateinit var progressView: View
    lateinit var userNamesPager: UserNamesPager
    lateinit var primaryPriceView: TextView
    lateinit var secondaryPriceView: TextView

    /** The price of the gift being bought, kept for the success observer. */
    @JvmField var price = ""
    @JvmField var pageFrom = ""
    /** The guide variant the opener names (extras "guid_prefix", "guid_suffix"), logged with a click. */
    @JvmField var guidPrefix = ""
    @JvmField var guidSuffix = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.donate)
        // A missing extra becomes "unknown" for the opener and an empty string for each guide
        // part, so these fields are never null.
        pageFrom = intent.getStringExtra("from") ?: "unknown"
        guidPrefix = intent.getStringExtra("guid_prefix") ?: ""
        guidSuffix = intent.getStringExtra("guid_suffix") ?: ""
        // Each !! throws at once if the layout lacks the view, rather than failing later on a
        // lateinit read.
        imageView = findViewById<ImageView>(R.id.donate_image)!!
        statusView = findViewById<View>(R.id.donate_status)!!
        thankYouView = findViewById<TextView>(R.id.donate_thanks)!!
        progressView = findViewById<View>(R.id.donate_progress)!!
        userNamesPager = findViewById<UserNamesPager>(R.id.donate_names)!!
        primaryPriceView = findViewById<TextView>(R.id.donate_primary)!!
        secondaryPriceView = findViewById<TextView>(R.id.donate_secondary)!!
        nameDialog = NameDialog(this, null)
        findViewById<View>(R.id.donate_name)!!.setOnClickListener(DonateButtonClickListener(this))

        // asLiveData with this activity as owner delivers values only while the activity is
        // started, and observation ends when it is destroyed.
        val billing = App.lockManager.billingDataSource
        billing.getSkuDetails(SECONDARY_SKU).asLiveData().observe(this, SecondarySkuDetailsBinder(this))
        billing.getSkuDetails(PRIMARY_SKU).asLiveData().observe(this, SkuDetailsBinder(this))
        // Splits each batch into single SKUs, so the observer gets one call per SKU. newPurchases
        // keeps nothing, so purchases reported before this point are not seen.
        billing.newPurchases.transform { skus -> skus.forEach { emit(it) } }.asLiveData()
            .observe(this, PurchaseSuccessObserver(this))
        // Runs before any store answer arrives, so the first state comes from preferences alone.
        updateUi()
    }

    /** Shows [skuDetails]' price on [priceView]; a tap there runs [purchase]. */
    fun bindSkuDetails(skuDetails: SkuDetails, priceView: TextView, purchase: () -> Unit) {
        // Whichever details arrive first hide the progress view.
        progressView.visibility = View.GONE
        priceView.text = skuDetails.price
        priceView.setOnClickListener(PurchaseClickListener(this, skuDetails, purchase, skuDetails.sku))
    }

    /** Shows the thank-you state once a gift is stored, with the donor's name among the names. */
    fun updateUi() {
        // Counts as donated whenever the preference under R.string.su holds a non-empty string;
        // its content is not checked.
        val donated = !TextUtils.isEmpty(AppPrefs.getString(getString(R.string.su)))
        val name = nameDialog.name
        // userNames is shared across the process, so the contains check keeps it free of
        // duplicates across calls and activity instances. A new name goes first.
        if (donated && !TextUtils.isEmpty(name) && !userNames.contains(name)) {
            userNames.add(0, name)
        }
        statusView.visibility = if (donated) View.GONE else View.VISIBLE
        thankYouView.visibility = if (donated) View.VISIBLE else View.GONE
        // The pager is rebuilt on every call.
        userNamesPager.setUserNames(userNames)
    }

    /** Ends the gift: the image fades in, from grey to full colour. */
    fun finishDonate() {
        // Starts fully transparent so the 1000 ms animation runs from 0 to 1.
        imageView.alpha = 0f
        // mutate gives the image its own drawable state, so changes made during the animation do
        // not reach other users of the same drawable resource.
        imageView.animate().alpha(1f).setDuration(1000L)
            .setListener(ImageFadeInListener(this))
            .setUpdateListener(SaturationAnimationListener(ColorMatrix(), imageView.drawable.mutate()))
            .start()
    }

    fun purchase(sku: String) {
        // Does nothing until the SKU's details have arrived.
        App.lockManager.billingDataSource.launchBillingFlow(this, sku)
    }

    companion object {
        const val PRIMARY_SKU = "com.biblelite.devote.199"
        const val SECONDARY_SKU = "com.biblelite.devote.1999"

        /** Names of the donors shown on the screen. */
        @JvmField
        val userNames = ArrayList<String>()
    }
}

/** Buys the secondary gift (the tap on the second price). */
class SecondaryGiftPurchase(private val activity: DonateActivity) : () -> Unit {
    override fun invoke() = activity.purchase(DonateActivity.SECONDARY_SKU)
}

/** Buys the primary gift (the tap on the first price). */
class PrimaryGiftPurchase(private val activity: DonateActivity) : () -> Unit {
    override fun invoke() = activity.purchase(DonateActivity.PRIMARY_SKU)
}

/** Shows the donors' names one after another. */
class UserNamesPager(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    /**
     * Builds one TextView per name. With one name or none there is nothing to flip, so flipping
     * stops; an empty list leaves no child at all.
     */
    fun setUserNames(names: List<String>) {
        removeAllViews()
        for (name in names) {
            addView(TextView(context).apply { text = name })
        }
        if (childCount > 1) startFlipping() else stopFlipping()
    }
}
