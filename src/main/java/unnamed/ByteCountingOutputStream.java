/*
 * Discards every written byte and only keeps a running total, so data can be sized without storing
 * it; the count only grows and getByteCount reads it back.
 */
package unnamed;

import java.io.OutputStream;

public final class ByteCountingOutputStream extends OutputStream {
    public long byteCount = 0;

    public ByteCountingOutputStream() {
    }

    public final long getByteCount() {
        return this.byteCount;
    }

    @Override
    public final void write(int b) {
        this.byteCount++;
    }

    @Override
    public final void write(byte[] bytes) {
        this.byteCount += bytes.length;
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        // Checks the range before counting: offset 2 with length 5 on a 6-byte array gives 7 - 6 =
        // 1 > 0 and throws.
        if (offset < 0 || offset > bytes.length || length < 0 || (offset + length) - bytes.length > 0) {
            throw new IndexOutOfBoundsException();
        }
        this.byteCount += length;
    }
}
