package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import c.n.a0;
import c.n.b0;
import c.n.c0;
import c.n.d0;
import c.n.z;

import app.upgrade.UpgradeModel;
import app.upgrade.UpgradeView;
import io.pritador.bible.componet.upgrade.UpgradeViewModel;
import io.pritador.daily_devotion.R;

public class UpgradeActivity extends BaseActivity {
    public UpgradeView upgradeScreen;

    public static Intent newIntent(Context context, String from) {
        Intent res = new Intent(context, UpgradeActivity.class);
        res.putExtra("from", from);
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j8);

        Toolbar tb = findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        setTitle(getString(R.string.a34));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.fi);

        // This factory builds only UpgradeViewModel and returns null for any other class.
        a0 upgradeViewModelFactory = new a0() {
            @Override
            public <T extends z> T a(Class<T> modelClass) {
                if (modelClass == UpgradeViewModel.class) {
                    return (T) new UpgradeViewModel(UpgradeActivity.this.getApplication(), App.lockManager);
                } else {
                    return null;
                }
            }
        };

        // Reuse the view model kept in this activity's store, or create and store a new one
        d0 viewModelStore = getViewModelStore();
        // Local and anonymous classes have no canonical name, so no key can be built for them.
        String canonicalName = UpgradeViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key follows the androidx ViewModelProvider default-key format. The entry is
        // therefore the same one a standard provider lookup on this store would use.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        z storedViewModel = viewModelStore.a.get(key);
        if (UpgradeViewModel.class.isInstance(storedViewModel)) {
            if (upgradeViewModelFactory instanceof c0) {
                c0 requeryFactory = (c0) upgradeViewModelFactory;
            }
        } else {
            storedViewModel = upgradeViewModelFactory instanceof b0
                    ? ((b0) upgradeViewModelFactory).b(key, UpgradeViewModel.class)
                    : upgradeViewModelFactory.a(UpgradeViewModel.class);
            // put replaces whatever was stored under the key. A displaced model gets a() before it
            // is dropped.
            z previousViewModel = viewModelStore.a.put(key, storedViewModel);
            if (previousViewModel != null) {
                previousViewModel.a();
            }
        }
        // This cast relies on UpgradeViewModel being an UpgradeModel.
        UpgradeModel upgradeViewModel = (UpgradeModel) storedViewModel;

        upgradeScreen = new UpgradeView(this, (ViewGroup) findViewById(R.id.a2z), upgradeViewModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a trial is available, the Back key is consumed, so the screen cannot be left this
        // way.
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
            case android.R.id.home:
                // The toolbar home button is blocked under the same rule as Back. Otherwise
                // control falls through to the default handling.
                if (upgradeScreen.viewModel.isTrialAvailable()) {
                    return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        upgradeScreen.viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        upgradeScreen.viewModel.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        upgradeScreen.viewModel.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        upgradeScreen.viewModel.release();
    }
}
