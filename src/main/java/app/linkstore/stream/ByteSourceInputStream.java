/*
 * Presents a ByteSource as a readable, single-use InputStream. Bytes are taken from the source
 * directly when they can be, and copied into an in-memory buffer only when a caller reads less
 * than the whole source. The source and buffer fields hold the stream's state: while the source is
 * set it has not been touched, once the buffer is set reads come from it, and when both are null
 * the stream is spent. drainTo, available and both read methods share this state, so mixing them
 * continues from where the last call stopped.
 */
package app.linkstore.stream;

import app.checks.Preconditions;
import app.proto.ByteSource;
import app.proto.Marker;
import app.proto.Serializer;
import app.proto.StreamWriter;
import app.transport.OutputDrainable;
import app.transport.SizeAware;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public final class ByteSourceInputStream extends InputStream implements OutputDrainable, SizeAware
{
    /**
     * Filled only after a partial or single-byte read turns the source into bytes; from then on
     * the source is null.
     */
    public ByteArrayInputStream buffer;
    public ByteSource source;
    public final Serializer<?> codec;

    public ByteSourceInputStream(ByteSource source, Serializer<?> codec) {
        this.source = source;
        this.codec = codec;
    }

    @Override
    public int drainTo(OutputStream stream) throws IOException {
        ByteSource source = this.source;
        if (source != null) {
            // Size is read before writing because the source is dropped right after.
            int totalWritten = source.size();
            this.source.writeTo(stream);
            this.source = null;
            return totalWritten;
        } else if (this.buffer != null) {
            InputStream input = this.buffer;
            Marker marker = StreamConstants.MARKER;
            Preconditions.checkNotNull(input, "inputStream cannot be null!");
            Preconditions.checkNotNull(stream, "outputStream cannot be null!");
            // copy the buffered bytes in 8 KiB chunks
            byte[] chunk = new byte[8192];
            long copied = 0L;
            while (true) {
                int read = input.read(chunk);
                if (read == -1) {
                    this.buffer = null;
                    // The long count is cast to int on return, which holds while the buffer stays
                    // under 2 GiB.
                    return (int) copied;
                }
                stream.write(chunk, 0, read);
                copied += (long) read;
            }
        } else
            return 0;
    }

    @Override
    public int available() {
        // An untouched source reports its full size; a buffer reports what is left unread.
        if (this.source != null)
            return this.source.size();
        else if (this.buffer != null)
            return this.buffer.available();
        else
            return 0;
    }

    @Override
    public int read() {
        int byteRead = -1;
        if (this.source != null) {
            ByteSource byteSource = this.source;
            // A single-byte read cannot use the source directly, so the whole source is copied
            // into the buffer on the first call.
            this.buffer = new ByteArrayInputStream(byteSource.toByteArray());
            this.source = null;
        }
        if (this.buffer != null)
            byteRead = this.buffer.read();
        return byteRead;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Example with a 100-byte source: a len of 100 or more writes all 100 bytes straight into
        // b and the next call returns -1, while a len of 40 builds the buffer and returns up to 40
        // bytes, with later calls continuing from it.
        if (this.source != null) {
            int numberOfBytes = this.source.size();
            // An empty source ends the stream at once, without building a buffer.
            if (numberOfBytes == 0) {
                this.source = null;
                this.buffer = null;
                return -1;
            } else if (len >= numberOfBytes) {
                Logger logger = StreamWriter.LOGGER;
                // The writer is bounded to exactly the source's size at off, and verifyFull checks
                // afterwards that the encode filled it.
                StreamWriter sw = new StreamWriter.ArrayWriter(b, off, numberOfBytes);
                this.source.encodeTo(sw);
                sw.verifyFull();
                this.source = null;
                this.buffer = null;
                return numberOfBytes;
            } else {
                ByteArrayInputStream byteArrayInputStream;
                byteArrayInputStream = new ByteArrayInputStream(this.source.toByteArray());
                this.buffer = byteArrayInputStream;
                this.source = null;
            }
        }
        // This also serves reads after the source is gone, returning -1 when nothing was ever
        // buffered.
        return (this.buffer != null) ? this.buffer.read(b, off, len) : -1;
    }
}
