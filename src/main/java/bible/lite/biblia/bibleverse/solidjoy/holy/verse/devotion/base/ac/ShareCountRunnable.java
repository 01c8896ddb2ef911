/*
 * Sets the row's share count text to the bean's share count plus one. The bean is not changed, so
 * each run shows the same value.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

public class ShareCountRunnable implements Runnable {
    public final ShareClickListener listener;

    public ShareCountRunnable(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.shareCountView.setText(String.valueOf(listener.bean.getShare() + 1));
    }
}
