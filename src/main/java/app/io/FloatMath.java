/*
 * Adds a and b, multiplies the sum by scale, then passes it to b_2.b.
 */
package app.io;

import eh.b_2;

public final class FloatMath {
    public static int roundedScaledSum(float a, float b, float scale) {
        return b_2.b((a + b) * scale);
    }
}
