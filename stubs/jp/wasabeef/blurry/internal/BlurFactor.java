// Stand-in for Blurry (jp.wasabeef.blurry), which no registry serves: how strongly to blur.
package jp.wasabeef.blurry.internal;

public class BlurFactor {
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    /** Box radius in pixels of the scaled-down image. */
    public int radius = DEFAULT_RADIUS;
    /** The image is scaled down by this factor before blurring. */
    public int sampling = DEFAULT_SAMPLING;
}
