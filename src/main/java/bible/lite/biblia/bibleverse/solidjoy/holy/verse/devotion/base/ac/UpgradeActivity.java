/*
 * Hosts the upgrade screen. createIntent builds the launch intent with the caller's tag under
 * "from", and onCreate sets up the toolbar, obtains an UpgradeViewModel through a custom factory
 * and passes it, together with the container view, to UpgradeView. Later callbacks reach the view
 * model through upgradeScreen.viewModel. Back and toolbar-up presses are consumed while the view
 * model reports a trial available, and the start, resume, pause and stop callbacks are forwarded
 * to it after the superclass call.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import app.upgrade.UpgradeView;
import io.pritador.bible.componet.upgrade.UpgradeViewModel;
import io.pritador.daily_devotion.R;

public class UpgradeActivity extends BaseActivity {
    public UpgradeView upgradeScreen;

    /**
     * The caller's tag is stored under the key "from", which a reader of the intent must use as
     * well.
     */
    public static Intent createIntent(Context context, String from) {
        Intent res = new Intent(context, UpgradeActivity.class);
        res.putExtra("from", from);
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j8);

        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        setTitle(getString(R.string.a34));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.fi);

        // The factory builds only UpgradeViewModel, with the application and App.lockManager; any
        // other requested class yields null.
        ViewModelProvider.Factory upgradeViewModelFactory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == UpgradeViewModel.class) {
                    return (T) new UpgradeViewModel(UpgradeActivity.this.getApplication(), App.lockManager);
                } else {
                    return null;
                }
            }
        };

        // Reuse the view model kept in this activity's store, or create and store a new one
        app.upgrade.UpgradeViewModel upgradeViewModel = new ViewModelProvider(this, upgradeViewModelFactory).get(UpgradeViewModel.class);

        // Every later lifecycle and input callback dereferences upgradeScreen, so it must be
        // assigned here in onCreate.
        upgradeScreen = new UpgradeView(this, (ViewGroup) findViewById(R.id.a2z), upgradeViewModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open while a trial is
        // available; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeScreen.viewModel.isTrialAvailable()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // There is no break here: when no trial is available, control leaves the switch and
            // reaches the superclass call.
            case android.R.id.home:
                if (upgradeScreen.viewModel.isTrialAvailable()) {
                    return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook runs the superclass first and then the matching view model method.
        upgradeScreen.viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        upgradeScreen.viewModel.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        upgradeScreen.viewModel.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        upgradeScreen.viewModel.onStop();
    }
}
