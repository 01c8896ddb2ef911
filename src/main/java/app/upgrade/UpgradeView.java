/*
 * Binds the upgrade screen's layout to an UpgradeViewModel. The constructor looks up each button
 * and text view, attaches click listeners that call into the view model or finish the activity,
 * and picks the first visibility from the premium flag and remote config. It then subscribes
 * observers to the model's LiveData with the activity as lifecycle owner. The observers read and
 * write this object's price and purchased fields, and they are registered last, after every field
 * they read is assigned.
 */
package app.upgrade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.pritador.daily_devotion.R;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeView {
    /**
     * Price used in the tips text and purchase dialog; starts at a fixed default and is replaced
     * by PriceObserver when the free-try price arrives.
     */
    public String price;
    public final AppCompatActivity activity;
    public final View freeTryButton;
    /**
     * Read once in the constructor; PriceObserver checks it to decide whether to rewrite the tips
     * text.
     */
    public final boolean isPremium;
    public final ViewGroup layout;
    public final View monthlyButton;
    public final TextView monthlyPriceText;
    /**
     * Starts false; PurchasedObserver sets it true, after which ShimmerObserver stops touching the
     * shimmer.
     */
    public boolean purchased;
    public final View purchasedButton;
    public final ShimmerFrameLayout shimmerText;
    public final TextView tipsText;
    public final UpgradeViewModel viewModel;
    public final View yearlyButton;
    public final TextView yearlyDiscountText;
    public final TextView yearlyPriceText;

    public UpgradeView(AppCompatActivity appCompatActivity, ViewGroup viewGroup, UpgradeViewModel upgradeViewModel) {
        // Each null argument throws at once, with the parameter name in the message.
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(viewGroup, "upgradeViewLayout");
        Intrinsics.checkNotNullParameter(upgradeViewModel, "viewModel");
        this.activity = appCompatActivity;
        this.layout = viewGroup;
        this.viewModel = upgradeViewModel;
        // Whether the free-trial offer is on is read once. Later changes are not reflected in
        // this view.
        boolean premium = App.isPremium();
        this.isPremium = premium;
        this.price = "$39.99";
        // Each lookup is checked non-null, so a layout missing any of these ids fails here rather
        // than on first use.
        View purchasedView = viewGroup.findViewById(R.id.vg);
        Intrinsics.checkNotNullExpressionValue(purchasedView, "upgradeViewLayout.findViewById(R.id.purchasedButton)");
        this.purchasedButton = purchasedView;
        View monthlyView = viewGroup.findViewById(R.id.v_);
        Intrinsics.checkNotNullExpressionValue(monthlyView, "upgradeViewLayout.findViewById(R.id.purchaseMonthlyButton)");
        this.monthlyButton = monthlyView;
        View monthlyPriceView = viewGroup.findViewById(R.id.vb);
        Intrinsics.checkNotNullExpressionValue(monthlyPriceView, "upgradeViewLayout.findViewById(R.id.purchaseMonthlyPrice)");
        // Text views are cast to TextView, so a view of another type under that id throws
        // ClassCastException here.
        this.monthlyPriceText = (TextView) monthlyPriceView;
        View yearlyView = viewGroup.findViewById(R.id.vc);
        Intrinsics.checkNotNullExpressionValue(yearlyView, "upgradeViewLayout.findViewById(R.id.purchaseYearlyButton)");
        this.yearlyButton = yearlyView;
        View yearlyPriceView = viewGroup.findViewById(R.id.vf);
        Intrinsics.checkNotNullExpressionValue(yearlyPriceView, "upgradeViewLayout.findViewById(R.id.purchaseYearlyPrice)");
        this.yearlyPriceText = (TextView) yearlyPriceView;
        View yearlyDiscountView = viewGroup.findViewById(R.id.vd);
        Intrinsics.checkNotNullExpressionValue(yearlyDiscountView, "upgradeViewLayout.findViewById(R.id.purchaseYearlyDiscount)");
        this.yearlyDiscountText = (TextView) yearlyDiscountView;
        View freeTryView = viewGroup.findViewById(R.id.k3);
        Intrinsics.checkNotNullExpressionValue(freeTryView, "upgradeViewLayout.findViewById(R.id.freeTryButton)");
        this.freeTryButton = freeTryView;
        View tipsView = viewGroup.findViewById(R.id.a1x);
        Intrinsics.checkNotNullExpressionValue(tipsView, "upgradeViewLayout.findViewById(R.id.tipsText)");
        this.tipsText = (TextView) tipsView;
        View shimmerView = viewGroup.findViewById(R.id.yn);
        Intrinsics.checkNotNullExpressionValue(shimmerView, "upgradeViewLayout.findViewById(R.id.shimmer_text)");
        this.shimmerText = (ShimmerFrameLayout) shimmerView;
        // Listeners are attached before visibility is chosen, so even the hidden buttons have
        // them.
        this.purchasedButton.setOnClickListener(new CloseClickListener(this));
        this.monthlyButton.setOnClickListener(new MonthlyClickListener(this));
        this.yearlyButton.setOnClickListener(new YearlyClickListener(this));
        this.freeTryButton.setOnClickListener(new FreeTryClickListener(this));
        // Premium shows the free-try button and lets remote config decide whether the yearly
        // button appears. Otherwise free-try is hidden and yearly is always shown.
        if (premium) {
            // Built from the default price; PriceObserver rebuilds it when the real free-try price
            // arrives.
            this.tipsText.setText(appCompatActivity.getString(R.string.a31, new Object[]{this.price}));
            this.freeTryButton.setVisibility(View.VISIBLE);
            this.yearlyButton.setVisibility(RemoteConfig.getInstance().remoteConfig.getBoolean(RemoteConfig.Keys.SHOW_YEAR_ITEM_WHEN_SHOWED_TRY.toString()) ? View.VISIBLE : View.GONE);
        } else {
            this.tipsText.setText(appCompatActivity.getString(R.string.a30));
            this.freeTryButton.setVisibility(View.GONE);
            this.yearlyButton.setVisibility(View.VISIBLE);
        }
        // With the activity as lifecycle owner, LiveData stops delivering to these observers once
        // it is destroyed.
        upgradeViewModel.getMonthlyPrice().observe(appCompatActivity, new MonthlyPriceObserver(this));
        upgradeViewModel.getYearlyPrice().observe(appCompatActivity, new YearlyPriceObserver(this));
        upgradeViewModel.getDiscount().observe(appCompatActivity, new DiscountObserver(this));
        upgradeViewModel.getFreeTryPrice().observe(appCompatActivity, new PriceObserver(this));
        upgradeViewModel.isShimmering().observe(appCompatActivity, new PurchaseDialogObserver(this));
        // PurchasedObserver hides the purchase buttons and tips once isPurchased emits true.
        upgradeViewModel.isPurchased().observe(appCompatActivity, new PurchasedObserver(this));
        upgradeViewModel.isFreeTryEnabled().observe(appCompatActivity, new ShimmerObserver(this));
    }
}
