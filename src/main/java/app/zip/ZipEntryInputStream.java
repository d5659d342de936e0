/*
 * Reads ZIP local entries one after another from the wrapped stream. nextEntry feeds header bytes
 * to its ZipEntryParser in two steps: the fixed 30 bytes, then the name and extra field. It then
 * sets remainingBytes from the entry's b value. read hands out at most that many data bytes and
 * returns -1 beyond them. A short read sets eofReached, and an entry with e set sets finished;
 * after either, nextEntry returns a placeholder entry.
 */
package app.zip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryInputStream extends FilterInputStream {
	public byte[] buffer;
	public final ZipEntryParser entryParser;
	public boolean finished;
	public boolean eofReached;
	public long remainingBytes;

	public ZipEntryInputStream(InputStream stream) {
		super(stream);
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * Maps -1 to 0 so header reads can compare counts directly.
	 */
	public final int readNonNegative(byte[] b, int off, int len) throws IOException {
		return Math.max(0, super.read(b, off, len));
	}

	public final n1_2 nextEntry() throws IOException {
		// Skip whatever is left of the current entry
		if (this.remainingBytes > 0L) {
			byte[] b;
			do {
				b = this.buffer;
			} while (this.read(b) != -1);
		}

		if (!this.eofReached && !this.finished) {
			// Fixed part of a local file header is 30 bytes
			if (!this.readExactly(30)) {
				this.eofReached = true;
				return this.entryParser.takeEntry();
			}

			n1_2 entry = this.entryParser.takeEntry();
			if (entry.e) {
				this.finished = true;
				return entry;
			}

			// readUInt32 yields 4294967295 when all four size bytes are FF, and such an entry is
			// rejected with e0_2.
			if (entry.b == 4294967295L) {
				throw new e0_2("Files bigger than 4GiB are not supported.");
			}

			int extraLength = this.entryParser.headerLength - 30;
			long required = extraLength;
			int length = this.buffer.length;

			// The buffer doubles until the name and extra field fit; for example, 4096 becomes
			// 8192 for 5000 bytes.
			if (required > length) {
				do {
					length += length;
				} while (length < required);

				this.buffer = Arrays.copyOf(this.buffer, length);
			}

			if (!this.readExactly(extraLength)) {
				this.eofReached = true;
				return this.entryParser.takeEntry();
			}

			n1_2 fullEntry = this.entryParser.takeEntry();
			this.remainingBytes = fullEntry.b;
			return fullEntry;
		}

		return new n1_2(null, -1L, -1, false, false, null);
	}

	public final boolean readExactly(int count) throws IOException {
		int read = this.readNonNegative(this.buffer, 0, count);

		if (read != count) {
			int missing = count - read;
			if (this.readNonNegative(this.buffer, read, missing) != missing) {
				this.entryParser.readHeader(this.buffer, 0, read);
				return false;
			}
		}

		this.entryParser.readHeader(this.buffer, 0, count);
		return true;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		long remaining = this.remainingBytes;

		if (remaining > 0 && !this.eofReached) {
			// The length is capped at remainingBytes, so the cast to int never exceeds len.
			int read = this.readNonNegative(b, off, (int) Math.min(remaining, len));
			long previous = this.remainingBytes;
			this.remainingBytes = previous - read;

			if (read != 0) {
				return read;
			}

			// A zero-byte read while bytes are still owed sets eofReached, which stops later reads
			// and nextEntry.
			this.eofReached = true;
			return 0;
		}

		return -1;
	}

	{
		this.entryParser = new ZipEntryParser();
		this.buffer = new byte[4096];
		this.eofReached = false;
		this.finished = false;
	}
}
