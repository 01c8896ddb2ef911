/*
 * Rounds a float up to the next whole int, e.g. 2.1 gives 3.
 */
package app.math;

public final class FloatMath {

    public static int ceilToInt(float x) {
        final int value = (int) x;
        return x - value > 0 ? value + 1 : value;
    }
}
