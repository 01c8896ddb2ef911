/*
 * Sets up the toolbar with a back arrow, fills the version line from the package manager and
 * builds one text view holding two clickable links separated by spaces. LinkMovementMethod is what
 * lets the spans receive taps.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.devotion.ui.PrivacySpan;
import app.devotion.ui.TermsSpan;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;

/**
 * About the app: its version, and the privacy and terms links (PrivacySpan, TermsSpan).
 */
public class AboutUsActivity extends BaseActivity {
    public TextView versionText;
    public TextView linksText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.about_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.fi);

        versionText = findViewById(R.id.about_version);
        // Stays empty if the lookup fails, so the version line still shows, just without a number.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(getString(R.string.about_version, versionName));

        linksText = findViewById(R.id.about_links);
        SpannableStringBuilder links = new SpannableStringBuilder();
        // The span covers only the text appended in this call; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended later, such as the spaces, out of the link.
        links.append(getString(R.string.about_privacy), new PrivacySpan(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.append("   ");
        links.append(getString(R.string.about_terms), new TermsSpan(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linksText.setText(links);
        // Without a movement method the spans are drawn but taps on them do nothing.
        linksText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
