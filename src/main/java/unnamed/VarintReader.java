package unnamed;

import java.io.IOException;

/**
 * Reads variable-length integers whose byte count is marked in the leading bits of the first byte.
 */
public final class VarintReader {

  /* For look-up only */
  public static final long[] VARINT_MASKS = new long[] {0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};

  /* Keep track of state so we can pause and resume */
  public int state;
  public int length;
  public final byte[] scratch;

  public VarintReader() {
    scratch = new byte[8];
  }

  /**
   * Reads a varint from the input. Returns {@code -1} if the input has ended, or {@code -2} if the
   * varint is longer than {@code maxLength} bytes.
   */
  public final long readVarint(
      SeekableInput input,
      boolean acceptEndOfStream,
      boolean removeLengthMask,
      int maxLength)
      throws IOException {

    if (state == 0) {
      if (!input.tryReadFully(scratch, 0, 1, acceptEndOfStream)) {
        return -1;
      }

      length = lengthFromMask(scratch[0] & 0xFF);

      if (length == -1) {
        throw new IllegalStateException("No valid varint length mask found");
      }
      state = 1;
    }

    if (length > maxLength) {
      state = 0;
      return -2;
    }

    if (length != 1) {
      input.readFully(scratch, 1, length - 1);
    }

    state = 0;
    return decodeVarint(scratch, length, removeLengthMask);
  }

  public final int getLength() {
    return length;
  }

  public final void reset() {
    state = 0;
    length = 0;
  }

  public static int lengthFromMask(int value) {
    for (int i = 0; i < 8; i++) {
      if ((VARINT_MASKS[i] & (long) value) != 0L) {
        return i + 1;
      }
    }
    return -1;
  }

  public static long decodeVarint(byte[] source, int vintLength, boolean removeLengthMask) {
    long result = ((long) source[0] & 255L);
    if (removeLengthMask) {
      result &= ~VARINT_MASKS[vintLength - 1];
    }

    for (int i = 1; i < vintLength; i++) {
      result = (result << 8) | (source[i] & 255L);
    }

    return result;
  }
}
