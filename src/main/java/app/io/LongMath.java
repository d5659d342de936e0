/*
 * Adds base to s_2.i(value), then multiplies by scale, with int overflow wrapping.
 */
package app.io;

import x0.s_2;

public final class LongMath {
	public static int hashScaled(long value, int base, int scale) {
		return (s_2.i(value) + base) * scale;
	}
}
