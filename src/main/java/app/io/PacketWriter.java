/*
 * Calls record.G with the buffer and id, then a fixed sequence of buffer calls.
 */
package app.io;

import bh.p_2;
import g0.h_2;

public final class PacketWriter {
	public static void writeRecord(int id, p_2 record, h_2 buf) {
		record.G(buf, id);
		buf.E();

		buf.E();

		buf.E();

		buf.F();

		buf.E();

		buf.E();
	}
}
