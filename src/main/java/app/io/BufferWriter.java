/*
 * Passes the three ints, in argument order, to buffer.f.
 */
package app.io;

import g0.h_2;

public final class BufferWriter {
	public static void writeThreeInts(h_2 buffer, int value1, int value2, int value3) {
		buffer.f(value1);
		buffer.f(value2);
		buffer.f(value3);
	}
}
