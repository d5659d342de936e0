/*
 * Assembles one local file header at a time in its own buffer, taking bytes in arbitrary pieces
 * across readHeader calls. Once 30 bytes are present, it checks the signature and decodes size
 * (offset 18), method (8) and name and extra lengths (26 and 28). Those lengths fix headerLength,
 * and later calls only append bytes until that length is reached. takeEntry snapshots the fields
 * and bytes, and only a complete header resets the parser for the next one.
 */
package app.zip;

import java.util.Arrays;

public final class ZipEntryParser {
	public byte[] buffer;
	public String entryName;
	public int filledBytes;
	public boolean invalidSignature;
	public int compressionMethod;
	public int headerLength;
	public long headerSignature;
	public int nameLength;
	public long compressedSize;

	/**
	 * Copies at most limit - filledBytes bytes. It returns the count copied when the buffer now
	 * holds limit bytes, 0 if it already did, and -1 if it is still short. With 10 bytes filled
	 * and limit 30, offering 50 bytes returns 20, while offering 5 returns -1.
	 */
	public final int fillBuffer(int limit, byte[] source, int offset, int length) {
		int copied;

		if (this.filledBytes < limit) {
			int count = Math.min(length, limit - this.filledBytes);
			System.arraycopy(source, offset, this.buffer, this.filledBytes, count);
			int filled = this.filledBytes + count;
			this.filledBytes = filled;

			copied = filled < limit ? -1 : count;
		} else {
			copied = 0;
		}

		if (copied != -1) {
			return copied;
		}

		return -1;
	}

	public final int readHeader(byte[] source, int offset, int length) {
		int fixedCount = fillBuffer(30, source, offset, length);
		if (fixedCount != -1) {
			// The -1 set by reset marks the fixed part as not yet decoded. These fields are
			// therefore parsed once per header, even when readHeader is called again for the name
			// and extra bytes.
			if (this.headerSignature == -1L) {
				this.headerSignature = ComposeHelpersKt.readUInt32(this.buffer, 0);

				// Local file header signature "PK\3\4"
				if (this.headerSignature == 67324752L) {
					this.invalidSignature = false;
					this.compressedSize = ComposeHelpersKt.readUInt32(this.buffer, 18);
					this.compressionMethod = ComposeHelpersKt.readUShort(this.buffer, 8);
					this.nameLength = ComposeHelpersKt.readUShort(this.buffer, 26);
					int extraLength = ComposeHelpersKt.readUShort(this.buffer, 28);
					int total = this.nameLength + 30 + extraLength;

					this.headerLength = total;

					int size = this.buffer.length;
					if (size < total) {
						do {
							size += size;
						} while (size < total);

						this.buffer = Arrays.copyOf(this.buffer, size);
					}
				} else {
					// With a bad signature headerLength stays 30, so the header counts as complete
					// after the fixed bytes and no name is decoded.
					this.invalidSignature = true;
				}
			}

			// Copying resumes at offset + fixedCount, just past the bytes the fixed part took from
			// this call.
			int variableCount = fillBuffer(this.headerLength, source, offset + fixedCount, length - fixedCount);
			if (variableCount == -1) {
				return -1;
			}

			int consumed = fixedCount + variableCount;

			if (!this.invalidSignature && this.entryName == null) {
				// Decodes the name bytes that start at offset 30 using the platform default
				// charset.
				this.entryName = new String(this.buffer, 30, this.nameLength);
			}

			return consumed;
		}

		return -1;
	}

	public final void reset() {
		this.filledBytes = 0;
		this.nameLength = -1;
		this.headerSignature = -1L;
		this.invalidSignature = false;
		this.headerLength = 30;
		this.compressedSize = -1L;
		this.compressionMethod = -1;
		this.entryName = null;
	}

	public final n1_2 takeEntry() {
		int filled = this.filledBytes;

		// An incomplete header yields a copy of only the bytes so far and keeps the state, so
		// further readHeader calls can complete it.
		if (filled < this.headerLength) {
			return new n1_2(this.entryName, this.compressedSize, this.compressionMethod, true, this.invalidSignature, Arrays.copyOf(this.buffer, filled));
		}

		n1_2 entry = new n1_2(this.entryName, this.compressedSize, this.compressionMethod, false, this.invalidSignature, Arrays.copyOf(this.buffer, this.headerLength));

		this.reset();

		return entry;
	}

	public ZipEntryParser() {
		this.buffer = new byte[4096];
		this.reset();
	}
}
