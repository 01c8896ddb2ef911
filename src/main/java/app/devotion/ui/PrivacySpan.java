/*
 * A clickable text span for the about screen that opens the privacy page in a browser. It also
 * draws its text underlined in a color taken from the app resources.
 */
package app.devotion.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.AboutUsActivity;

import io.pritador.daily_devotion.R;

public class PrivacySpan extends ClickableSpan {
        public final AboutUsActivity activity;

    public PrivacySpan(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onClick(View widget) {
                // Any failure to launch is swallowed, e.g. ActivityNotFoundException when no app
                // can handle a VIEW intent, so a tap then does nothing.
                try {
                      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/privacy_joy_pray.html"));
                      activity.startActivity(browserIntent);
                    } catch (Exception e) {
                    }
              }

    @Override
        public void updateDrawState(TextPaint ds) {
                // Overrides the ClickableSpan default drawing: the underline is kept, but the link
                // color is replaced with the resource color.
                ds.setUnderlineText(true);
                ds.setColor(activity.getResources().getColor(R.color.av));
              }
}
