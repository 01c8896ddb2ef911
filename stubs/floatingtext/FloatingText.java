// Stand-in for the floating "+1" text helper the code names f.y.a.a, a library that no registry
// serves: a short text shown over an anchor view that floats up and fades out.
package floatingtext;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FloatingText {
    public int textColor = 0xffff0000;
    /** In sp. */
    public int textSize = 14;
    /** Of the float, in ms. */
    public int duration = 800;
    /** Set once startFloating has run. */
    public boolean played;
    public final TextView textView;
    private final Activity activity;

    public FloatingText(Activity activity) {
        this.activity = activity;
        textView = new TextView(activity);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Shows the text centred over the anchor; it rises by twice its height and fades out. */
    public void startFloating(View anchor) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        int[] at = new int[2];
        int[] rootAt = new int[2];
        anchor.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout holder = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = at[0] - rootAt[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        params.topMargin = at[1] - rootAt[1] - textView.getMeasuredHeight();
        holder.addView(textView, params);
        root.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setAlpha(1f);
        textView.setTranslationY(0f);
        textView.animate().translationY(-2f * textView.getMeasuredHeight()).alpha(0f).setDuration(duration)
                .withEndAction(() -> {
                    holder.removeView(textView);
                    root.removeView(holder);
                });
        played = true;
    }
}
