/*
 * Checks the content lock, the upgrade screen and the donate screen against the BillingClient on
 * the test class path. Its static recordPurchase, getLastFlowSku and clearRecordedPurchases let a
 * test set what is owned and read which SKU the last flow started for. Purchase state reaches
 * App.isVip and the lock presenter through background work, so tests idle the main looper or poll
 * with waitFor before reading it. tearDown clears recorded purchases and the last flow SKU so
 * nothing owned leaks into the next test.
 */
package io.pritador.bible.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.tracking.state.InstallState;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.UpgradeActivity;
import io.pritador.bible.billing.BillingDataSource;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.bible.donate.DonateActivity;
import io.pritador.daily_devotion.R;

/**
 * The content lock, the upgrade screen and the donate screen over the billing stand-in, which
 * owns nothing until a test records a purchase and ends every purchase flow cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @After
    public void tearDown() {
        BillingClient.clearRecordedPurchases();
        BillingClient.setLastFlowSku(null);
    }

    /** Runs the main looper until the purchase state that background collectors pass on arrives. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds; the final assertTrue
        // fails the test if the state never arrives.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds the upgrade screen with source "test" and idles so that work posted during setup has
     * run before the caller reads the views.
     */
    private static UpgradeActivity openUpgrade() {
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class,
                UpgradeActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pressBack(AppCompatActivity activity) {
        // A full back press needs both ACTION_DOWN and ACTION_UP. The idle lets whatever the
        // handler posts, a dialog or a finish, take effect.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedContentOpensTheUpgradeScreenUntilATestRecordsAPurchase() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The presenter shares App.lockManager, so a purchase read for it also changes App.isVip.
        LockPresenter presenter = new LockPresenter(activity, "list", App.lockManager);
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean ran = new AtomicBoolean();

        // With nothing owned, the action is held back and the upgrade screen is started instead.
        presenter.requireUnlock(() -> ran.set(true));
        assertFalse(ran.get());
        assertFalse(App.isVip());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());

        BillingClient.recordPurchase("upgrade.yearly");
        // restorePurchases reads the recorded purchase in the background, and waitFor polls until
        // lockEnabled turns false. After that, requireUnlock runs the action at once and starts no
        // activity.
        presenter.restorePurchases();
        waitFor(() -> !presenter.lockEnabled);
        presenter.requireUnlock(() -> ran.set(true));
        assertTrue(ran.get());
        assertTrue(App.isVip());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theUpgradeScreenShowsThePricesAndATapStartsTheFlowForItsSku() throws Exception {
        UpgradeActivity activity = openUpgrade();
        // The monthly and yearly views show the prices for upgrade.monthly and upgrade.yearly, and
        // upgradeScreen.price keeps the bare yearly price.
        assertEquals("$4.99/month", text(activity, R.id.vb));
        assertEquals("$39.99/year", text(activity, R.id.vf));
        assertEquals("$39.99", activity.upgradeScreen.price);

        // Each click starts a purchase flow, and getLastFlowSku reports only the latest one, so
        // every assert must follow its own click.
        activity.findViewById(R.id.v_).performClick();
        assertEquals("upgrade.monthly", BillingClient.getLastFlowSku());
        activity.findViewById(R.id.vc).performClick();
        assertEquals("upgrade.yearly", BillingClient.getLastFlowSku());
        activity.findViewById(R.id.k3).performClick();
        assertEquals("upgrade.yearly.freetry1", BillingClient.getLastFlowSku());

        // Every flow ends cancelled: the pending SKU is cleared and the user stays unpaid.
        waitFor(() -> App.lockManager.getPendingSku() == null);
        // No flow completes, so the user stays unpaid and the view checked next stays hidden.
        assertFalse(App.isVip());
        assertFalse(activity.findViewById(R.id.vg).isShown());
    }

    @Test
    public void theFreeTrialIsOfferedToAnUnpaidUserOnly() throws Exception {
        UpgradeActivity unpaid = openUpgrade();
        // With nothing bought, isPremium is true while isVip is false. The trial button is visible
        // and its text carries the yearly price.
        assertTrue(App.isPremium());
        assertEquals(android.view.View.VISIBLE, unpaid.findViewById(R.id.k3).getVisibility());
        assertEquals(unpaid.getString(R.string.a31, "$39.99"), text(unpaid, R.id.a1x));

        BillingClient.recordPurchase("upgrade.monthly");
        // resume makes the billing data source read owned purchases again, so the recorded monthly
        // purchase makes the user VIP once the background read arrives.
        App.lockManager.getBillingDataSource().resume();
        waitFor(App::isVip);
        assertFalse(App.isPremium());
        // A screen opened after the purchase hides the trial button.
        UpgradeActivity paid = openUpgrade();
        assertEquals(android.view.View.GONE, paid.findViewById(R.id.k3).getVisibility());
    }

    @Test
    public void backOnTheUpgradeScreenOffersTheTrialOnce() {
        UpgradeActivity activity = openUpgrade();

        // The first back press does not finish the screen; it shows a dialog offering the trial at
        // the yearly price.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.ir), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.a2u, "$39.99"), ((TextView) dialog.findViewById(R.id.a1w)).getText().toString());

        // The second back press, after the offer has been shown, finishes the screen.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDonateScreenListsItsTwoSkus() {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$1.99", activity.primaryPriceView.getText().toString());
        assertEquals("$19.99", activity.secondaryPriceView.getText().toString());

        activity.secondaryPriceView.performClick();
        // Clicking the second price starts the flow for SECONDARY_SKU and stores that item's
        // price.
        assertEquals(DonateActivity.SECONDARY_SKU, BillingClient.getLastFlowSku());
        assertEquals("$19.99", activity.price);
    }

    @Test
    public void theDiscountAndTheTipsComeFromTheMonthlyAndYearlyPrices() {
        // 12 x 4.99 - 39.99
        UpgradeActivity activity = openUpgrade();
        // 4.99 x 12 = 59.88, and 59.88 - 39.99 = 19.89.
        assertEquals("Save $19.89", text(activity, R.id.vd));
        assertTrue(activity.findViewById(R.id.vd).isShown());
        assertEquals("$39.99/year", text(activity, R.id.vf));

        // An install older than three days that first ran an early version sees the yearly price
        // per month: 39.99 / 12.
        InstallState.installTimeMillis = System.currentTimeMillis() - 4 * 86_400_000L;
        InstallState.firstRunVersionCode = 1;
        // 39.99 / 12 = 3.3325, shown as $3.33.
        assertEquals("$3.33/month", text(openUpgrade(), R.id.vf));
    }

    @Test
    public void aLostBillingConnectionIsRetriedAfterASecondAndThenReadsWhatIsOwned() {
        BillingDataSource billing = App.lockManager.getBillingDataSource();
        BillingClient.recordPurchase("upgrade.monthly");
        // The reconnect is posted with a one-second delay. After 999 ms nothing is owned yet; the
        // final millisecond runs the reconnect, and the owned purchase is read.
        billing.onBillingServiceDisconnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(App.isVip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(App.isVip());
    }
}
