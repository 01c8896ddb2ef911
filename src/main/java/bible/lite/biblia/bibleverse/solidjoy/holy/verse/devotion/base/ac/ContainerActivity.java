/*
 * Hosts a fragment whose class name arrives in the launching intent's "class" extra, with
 * arguments from its "bundle" extra and a toolbar title from its "title" extra. The class is
 * loaded by name with Class.forName and handed to BaseActivity's showFragment with animation
 * disabled. Both onCreate and onNewIntent route intents through handleIntent.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import io.pritador.daily_devotion.R;

public class ContainerActivity extends BaseActivity {
    public Toolbar toolbar;

    public void handleIntent(Intent intent, Bundle savedInstanceState) {
        // Skipping on a non-null state means recreation adds no fragment through this method.
        if (savedInstanceState != null) {
            return;
        }
        Uri uri = null;
        if (intent != null) {
            if (intent.getStringExtra("class") != null) {
                String clazz = intent.getStringExtra("class");
                Bundle bundle = intent.getBundleExtra("bundle");
                uri = intent.getData();
                try {
                    Class<? extends Fragment> fragmentClass;
                    // The cast is unchecked. An unknown class name is caught and only printed, so
                    // this call shows no fragment.
                    fragmentClass = (Class<? extends Fragment>) Class.forName(clazz);
                    showFragment(fragmentClass, bundle, fragmentClass.getName(), false, AnimType.DISABLE);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        handleIntent(this.getIntent(), savedInstanceState);
        Intent intent = this.getIntent();
        String clazz = intent.getStringExtra("class");
        // Unlike handleIntent, this block does not look at savedInstanceState, so it runs on
        // recreation too.
        if (!TextUtils.isEmpty(clazz)) {
            try {
                showFragment((Class<? extends Fragment>) Class.forName(clazz), intent.getBundleExtra("bundle"), clazz, false,
                        AnimType.DISABLE);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        String title = intent.getStringExtra("title");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fi);
        setTitle(title);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onNavigateUp() {
        finish();
        // finish runs first so that up navigation closes this screen, then the superclass result
        // is returned.
        return super.onNavigateUp();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing a null state means handleIntent always tries to show the fragment named by the
        // new intent.
        handleIntent(intent, null);
    }
}
