/*
 * Presents the files of an enumeration as one continuous byte stream. Each file is opened only
 * after the previous one reaches its end, and that previous one is closed first. openNext is the
 * single place that advances: the constructor calls it to open the first file, and both read
 * methods call it on exhaustion. Once the enumeration runs out, currentStream stays null and reads
 * return -1.
 */
package app.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatFileInputStream extends InputStream {
	public InputStream currentStream;
	public final Enumeration<File> files;

	public final void openNext() throws IOException {
		InputStream inputStream = this.currentStream;

		if (inputStream != null) {
			inputStream.close();
		}

		this.currentStream = this.files.hasMoreElements() ? new FileInputStream(this.files.nextElement()) : null;
	}

	@Override
	public final void close() throws IOException {
		super.close();

		InputStream inputStream = this.currentStream;
		if (inputStream != null) {
			inputStream.close();
			this.currentStream = null;
		}
	}

	@Override
	public final int read() throws IOException {
		while (true) {
			InputStream inputStream = this.currentStream;
			if (inputStream == null) {
				return -1;
			}

			int value = inputStream.read();
			if (value != -1) {
				return value;
			}

			// Looping instead of returning skips empty files: a file that yields -1 at once simply
			// advances to the next one.
			openNext();
		}
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		// Once every file is used up, -1 is returned before the arguments are checked.
		if (this.currentStream == null) {
			return -1;
		}
		Objects.requireNonNull(b);

		if (off < 0 || len < 0 || len > (b.length - off)) {
			throw new IndexOutOfBoundsException();
		}

		if (len == 0) {
			return 0;
		}

		// A read of 0 or -1 moves on to the next file, so the bytes from one call always come from
		// a single file.
		do {
			int read = this.currentStream.read(b, off, len);
			if (read > 0) {
				return read;
			}

			openNext();
		} while (this.currentStream != null);

		return -1;
	}

	public ConcatFileInputStream(Enumeration<File> files) throws IOException {
		this.files = files;
		openNext();
	}
}
