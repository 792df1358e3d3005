/*
 * Reads from a SourceReader at an absolute position while letting callers look ahead without
 * consuming bytes. Read-ahead bytes sit at the front of peekBuffer, from index 0 to
 * peekBufferLength, starting at position, and peekBufferPosition is the look-ahead cursor within
 * them. Reads and skips drain the peek buffer first and only then call the reader, advancing
 * position by what they consume. Peeks fill the buffer and move only the cursor. Every reader call
 * goes through readFromDataReader, which checks for interruption and turns early end of input into
 * -1 or EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

public final class PeekableBufferedInput implements PeekableInput {
  public final SourceReader dataReader;
  public final long length;
  public long position;
  public byte[] peekBuffer;
  public int peekBufferPosition;
  public int peekBufferLength;
  /**
   * Skipped bytes are thrown away here, at most 4096 per reader call.
   */
  public final byte[] scratchSpace = new byte[4096];

  static {
    // Runs once, when the class loads.
    ModuleRegistry.register("media3.extractor");
  }

  public PeekableBufferedInput(SourceReader dataReader, long position, long length) {
    this.dataReader = dataReader;
    this.position = position;
    this.length = length;
    // The buffer starts at 64 KiB and grows as peeks need more room.
    this.peekBuffer = new byte[65536];
  }

  @Override
  public boolean advancePeekPosition(int count, boolean allowEndOfInput) throws IOException {
    // Grows the buffer first so that the cursor plus count fits.
    this.ensureSpareCapacity(count);
    // Bytes already buffered past the cursor count toward count.
    int bytesPeeked = this.peekBufferLength - this.peekBufferPosition;
    while (bytesPeeked < count) {
      // Reads go into peekBuffer just after the buffered bytes and return the running total; for
      // example, 10 buffered plus 6 read gives 16.
      bytesPeeked = this.readFromDataReader(
          peekBuffer, peekBufferPosition, count, bytesPeeked, allowEndOfInput);

      // -1 comes back only when nothing was read and allowEndOfInput is true. End of input after a
      // partial read throws EOFException instead.
      if (bytesPeeked == -1) {
        return false;
      }
      this.peekBufferLength = peekBufferPosition + bytesPeeked;
    }
    // The cursor moves past the peeked bytes, but position does not.
    peekBufferPosition += count;
    return true;
  }

  @Override
  public long getLength() {
    return  this.length;
  }

  @Override
  public long getPosition() {
    return this.position;
  }

  public final void advanceBufferPosition(int bytesRead) {
    // A -1 from end of input leaves position unchanged.
    if (bytesRead != -1) {
      this.position += (long) bytesRead;
    }
  }

  public final void ensureSpareCapacity(int count) {
    int requiredLength = this.peekBufferPosition + count;
    if (requiredLength > this.peekBuffer.length) {
      // Computes the new length with NumberUtils.clamp from double the current length and the
      // bounds required+64 KiB and required+512 KiB. copyOf keeps the buffered bytes.
      int newLength = NumberUtils.clamp(this.peekBuffer.length * 2, 65536 + requiredLength,
          requiredLength + 524288);
      this.peekBuffer = Arrays.copyOf(this.peekBuffer, newLength);
    }
  }

  @Override
  public int skip(int count) throws IOException {
    int bytesSkipped = this.skipFromPeekBuffer(count);
    // The reader is used only when nothing was buffered, so one call never draws from both
    // sources.
    if (bytesSkipped == 0) {
      byte[] scratchSpace = this.scratchSpace;
      // One reader call of at most 4096 bytes; it can return -1 at end of input.
      bytesSkipped = this.readFromDataReader(scratchSpace, 0, Math.min(count, scratchSpace.length), 0, true);
    }

    this.advanceBufferPosition(bytesSkipped);
    return bytesSkipped;
  }

  @Override
  public void readFully(byte[] buffer,
                        int offset,
                        int count)
      throws IOException {
    this.readFully(buffer, offset, count, false);
  }

  @Override
  public boolean readFully(byte[] buffer,
                           int offset,
                           int count,
                           boolean allowEndOfInput)
      throws IOException {
    // Buffered bytes are copied first, then the loop reads the rest straight into the caller's
    // array after them.
    int bytesRead = this.skipFromPeekBuffer(buffer, offset, count);

    while(bytesRead < count && bytesRead != -1) {
      int totalRead = this.readFromDataReader(buffer, offset, count, bytesRead, allowEndOfInput);
      bytesRead = totalRead;
    }

    this.advanceBufferPosition(bytesRead);
    // Returns false only when the input ended before any byte and allowEndOfInput was true.
    return bytesRead != -1;
  }

  @Override
  public int peek(byte[] buffer, int offset, int count) throws IOException {
    this.ensureSpareCapacity(count);
    int available = this.peekBufferLength - this.peekBufferPosition;
    int bytesPeeked;
    // With nothing ahead of the cursor, one reader call fills the buffer at the cursor. Otherwise
    // only bytes already buffered are returned, so the result can be less than count.
    if (available == 0) {
      bytesPeeked = this.readFromDataReader(peekBuffer, peekBufferPosition, count, 0, true);
      if (bytesPeeked == -1) {
        return -1;
      }
      this.peekBufferLength += bytesPeeked;
    } else {
      bytesPeeked = Math.min(count, available);
    }

    System.arraycopy(this.peekBuffer, peekBufferPosition, buffer, offset, bytesPeeked);
    peekBufferPosition += bytesPeeked;
    return bytesPeeked;
  }

  @Override
  public void peekFully(byte[] buffer,
                        int offset,
                        int count)
      throws IOException {
    this.peekFully(buffer, offset, count, false);
  }

  @Override
  public boolean peekFully(byte[] buffer,
                           int offset,
                           int count,
                           boolean allowEndOfInput)
      throws IOException {
    if (!this.advancePeekPosition(count, allowEndOfInput)) {
      return false;
    } else {
      // advancePeekPosition left the cursor just after the count bytes, so they start at cursor
      // minus count.
      System.arraycopy(this.peekBuffer, this.peekBufferPosition - count,
          buffer, offset, count);
      return true;
    }
  }

  @Override
  public void resetPeekPosition() {
    // Buffered bytes are kept, and the next peek starts again at position.
    this.peekBufferPosition = 0;
  }

  @Override
  public long getPeekPosition() {
    // Example: position 1000 with the cursor at 24 gives 1024.
    return this.position + (long) this.peekBufferPosition;
  }

  @Override
  public void advancePeekPosition(int count) throws IOException {
    this.advancePeekPosition(count, false);
  }

  @Override
  public void skipFully(int count) throws IOException {
    this.skipFully(count, false);
  }

  public boolean skipFully(int count,
                           boolean allowEndOfInput)
      throws IOException {
    int bytesSkipped = this.skipFromPeekBuffer(count);

    while(bytesSkipped < count && bytesSkipped != -1) {
      // Caps each pass so that at most 4096 new bytes are requested; for example, with 5000 of
      // 10000 skipped, readLength is 9096 and the request is 4096.
      int readLength = Math.min(count, scratchSpace.length + bytesSkipped);
      // The negative offset cancels the running total that readFromDataReader adds, so every read
      // lands at scratch index 0.
      bytesSkipped = this.readFromDataReader(scratchSpace, -bytesSkipped, readLength, bytesSkipped, allowEndOfInput);
    }

    this.advanceBufferPosition(bytesSkipped);
    return bytesSkipped != -1;
  }

  public final int readFromDataReader(byte[] buffer,
                                      int offset,
                                      int length,
                                      int bytesAlreadyEffective,
                                      boolean allowEndOfInput)
      throws IOException {
    // Thread.interrupted also clears the interrupt flag.
    if (Thread.interrupted()) {
      throw new InterruptedIOException();
    } else {
      // Writes after the bytes already counted and asks only for the remainder of length.
      int bytesRead = this.dataReader.read(buffer, offset + bytesAlreadyEffective, length -
          bytesAlreadyEffective);
      if (bytesRead != -1) {
        return bytesAlreadyEffective + bytesRead;
      } else if (bytesAlreadyEffective == 0 && allowEndOfInput) {
        return -1;
      } else {
        throw new EOFException();
      }
    }
  }

  public final int skipFromPeekBuffer(int maxLength) {
    // Takes bytes from the front of the buffer, up to the number buffered.
    int bytesSkipped = Math.min(this.peekBufferLength, maxLength);
    this.updatePeekBuffer(bytesSkipped);
    return bytesSkipped;
  }

  public final int skipFromPeekBuffer(byte[] buffer,
                                      int offset,
                                      int count) {
    if (this.peekBufferLength == 0) {
      return 0;
    } else {
      int bytesCopied = Math.min(this.peekBufferLength, count);
      System.arraycopy(this.peekBuffer, 0, buffer, offset, bytesCopied);
      this.updatePeekBuffer(bytesCopied);
      return bytesCopied;
    }
  }

  public final void updatePeekBuffer(int bytesConsumed) {
    this.peekBufferLength -= bytesConsumed;
    // After bytes are consumed from the front, the cursor goes back to 0 and the remaining bytes
    // move to index 0.
    this.peekBufferPosition = 0;
    byte[] newBuffer = this.peekBuffer;
    // Shrink the buffer when too much space would stay unused.
    if (this.peekBufferLength < this.peekBuffer.length - 524288) {
      // Example: a 640 KiB buffer with 1000 bytes left has 1000 < 131072, so the new length is
      // 66536.
      int newLength = 65536 + this.peekBufferLength;
      newBuffer = new byte[newLength];
    }

    // System.arraycopy copies overlapping ranges within the same array correctly.
    System.arraycopy(this.peekBuffer, bytesConsumed, newBuffer, 0, this.peekBufferLength);
    this.peekBuffer = newBuffer;
  }

  @Override
  public int read(byte[] buffer, int offset, int count) throws IOException {
    int bytesRead = this.skipFromPeekBuffer(buffer, offset, count);
    // As in skip, the reader is used only when no bytes were buffered.
    if (bytesRead == 0) {
      bytesRead = this.readFromDataReader(buffer, offset, count, 0, true);
    }
    this.advanceBufferPosition(bytesRead);
    return bytesRead;
  }
}
