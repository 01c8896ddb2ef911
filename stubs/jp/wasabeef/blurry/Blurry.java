// Stand-in for Blurry (jp.wasabeef.blurry), which no registry serves: blurs a bitmap into an
// ImageView (scaled down by the sampling factor, then a box blur of the radius).
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import jp.wasabeef.blurry.internal.BlurFactor;

public class Blurry {
    public static final String TAG = Blurry.class.getSimpleName();

    public static class ImageComposer {
        private final Context context;
        private final Bitmap bitmap;
        private final BlurFactor factor;
        private final ImageComposerListener listener;

        /**
         * The async flag is ignored, so the blur always runs on the calling thread, whereas Blurry
         * blurs in a background task when async is set.
         */
        public ImageComposer(Context context, Bitmap bitmap, BlurFactor factor, boolean async,
                             ImageComposerListener listener) {
            this.context = context;
            this.bitmap = bitmap;
            this.factor = factor;
            this.listener = listener;
        }

        public void into(ImageView target) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), blur(bitmap, factor));
            if (listener != null) {
                listener.onImageReady(drawable);
            } else {
                target.setImageDrawable(drawable);
            }
        }

        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }

    /**
     * A plain box blur of the scaled-down copy; Blurry itself blurs with RenderScript or a stack
     * blur, so the look differs.
     */
    static Bitmap blur(Bitmap source, BlurFactor factor) {
        int sampling = Math.max(1, factor.sampling);
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        int r = factor.radius;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int yy = Math.max(0, y - r); yy <= Math.min(h - 1, y + r); yy++) {
                    for (int xx = Math.max(0, x - r); xx <= Math.min(w - 1, x + r); xx++) {
                        int c = in[yy * w + xx];
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (green / n) << 8 | (int) (blue / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return small;
    }
}
