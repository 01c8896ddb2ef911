/*
 * Gives every screen one back path: system Back and the toolbar's home item both call handleBack,
 * whose default finishes the activity, so a subclass overrides that one method. It also applies
 * ContextConfigurator before creation and offers showFragment to swap fragments in a shared
 * container.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.config.ContextConfigurator;
import io.pritador.daily_devotion.R;

/**
 * Base of the app's screens. Back and the toolbar's home button go through handleBack().
 */
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    public enum AnimType {
        DISABLE
    }

    /** Each screen is made in the language chosen in the settings. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so it acts before any of AppCompatActivity's own
        // creation work.
        ContextConfigurator.apply(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The back hook: subclasses override it to consume Back, and call super to really close.
     * Returns true when Back was handled.
     */
    public boolean handleBack() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home returns handleBack's result; other items go on to the framework.
            return handleBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows a new fragment of the given class in the screen's fragment container. */
    public void showFragment(Class<? extends Fragment> fragmentClass, Bundle args, String tag, boolean addToBackStack, AnimType animType) {
        // Made through the FragmentFactory from the class name, so the class needs a constructor
        // that factory can call.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every layout that calls this needs a view with id fragment_container.
        transaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Commits even after the state was saved; such a change can be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
