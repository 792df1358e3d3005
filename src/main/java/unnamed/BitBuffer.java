/*
 * Reads and writes bit fields over a byte array, most significant bit first. The cursor is a byte
 * index plus a 0–7 bit offset, bounded by limit. Load data through a constructor, setBuffer or
 * resetFrom, then mix bit reads, bit writes and byte-aligned copies. Byte-level methods need
 * bitPos 0, so call alignToByte after an odd number of bits.
 */
package unnamed;

import java.nio.charset.Charset;

public final class BitBuffer {

  public byte[] buffer;
  public int bytePos;
  /**
   * 0 to 7 bits already consumed in buffer[bytePos].
   */
  public int bitPos;
  public int limit;

  public BitBuffer() {
    this.buffer = MediaUtil.EMPTY_BYTE_ARRAY;
  }

  public BitBuffer(byte[] buffer) {
    this(buffer, buffer.length);
  }

  public BitBuffer(byte[] buffer, int limit) {
    this.buffer = buffer;
    this.limit = limit;
  }

  public void setBuffer(byte[] buffer) {
    setBufferWithLimit(buffer, buffer.length);
  }

  public void setBufferWithLimit(byte[] buffer, int limit) {
    this.buffer = buffer;
    this.bytePos = 0;
    this.bitPos = 0;
    this.limit = limit;
  }

  public void resetFrom(ByteCursor parsableByteArray) {
    setBufferWithLimit(parsableByteArray.getData(), parsableByteArray.limit());
    // Byte position 3 becomes bit 24.
    seekToBit(8 * parsableByteArray.getPosition());
  }

  public void seekToBit(int bitPosition) {
    bytePos = (bitPosition / 8);
    bitPos = (bitPosition - (bytePos * 8));
    checkInvariant();
  }

  public void advanceBit() {
    bitPos++;
    if (bitPos == 8) {
      bitPos = 0;
      bytePos++;
    }
    checkInvariant();
  }

  public void advanceBits(int bits) {
    bytePos += bits / 8;
    // Carry example: from bitPos 6, advancing 13 bits adds one byte, then bitPos 11 carries into
    // the next byte with bitPos 3.
    bitPos += bits - (bits / 8) * 8;
    if (bitPos > 7) {
      bytePos++;
      bitPos -= 8;
    }
    checkInvariant();
  }

  public int bitsRemaining() {
    return (limit - bytePos) * 8 - bitPos;
  }

  public void skipBytes(int length) {
    NotificationManagerWrapper.checkState(bitPos == 0);
    bytePos += length;
    checkInvariant();
  }

  public void alignToByte() {
    if (bitPos != 0) {
      bitPos = 0;
      bytePos++;
      checkInvariant();
    }
  }

  public int getBytePosition() {
    NotificationManagerWrapper.checkState(bitPos == 0);
    return bytePos;
  }

  public int getBitPosition() {
    return bytePos * 8 + bitPos;
  }

  /**
   * length counts bits: length>>3 full output bytes are each built from two source bytes, then the
   * last length&7 bits fill the top of one more output byte.
   */
  public void readBytes(byte[] buffer, int offset, int length) {
    for (int i = offset, n = offset + (length >> 3); i < n; i++) {
      // Read 8 bit block from buffer.
      buffer[i] = (byte) (this.buffer[bytePos++] << bitPos);
      buffer[i] |= (0xFF & this.buffer[bytePos]) >> (8 - bitPos);
    }

    int remainingBits = length & 0x7;
    if (remainingBits == 0) {
      return;
    }

    // Zero-out the positions that will be written below.
    buffer[offset + length / 8] &= 0xFF >> remainingBits;

    if (bitPos + remainingBits > 8) {
      // Remaining bits cross the 8 bit boundary into the next block in buffer.
      buffer[offset + length / 8] |= ((this.buffer[bytePos++] & 0xFF) << bitPos);
      bitPos -= 8;
    }
    bitPos += remainingBits;

    // Copy any remaining bits from buffer.
    buffer[offset + length / 8] |= (byte) ((0xFF & this.buffer[bytePos]) >> (8 - bitPos) << (8 - remainingBits));

    // Move to the next byte.
    if (bitPos == 8) {
      bitPos = 0;
      bytePos++;
    }
    checkInvariant();
  }

  public void copyBytes(byte[] bytes, int from, int length) {
    NotificationManagerWrapper.checkState(bitPos == 0);
    System.arraycopy(buffer, bytePos, bytes, from, length);
    bytePos += length;
    checkInvariant();
  }

  /**
   * E.g. bitPos 6, readBits(4): bitPos becomes 10, byte0's low 2 bits shift up by 2, byte1's top 2
   * bits join them, and the mask keeps 4 bits.
   */
  public int readBits(int numBits) {
    if (numBits == 0) {
      return 0;
    }
    int returnValue = 0;
    this.bitPos += numBits;
    while (bitPos > 8) {
      bitPos -= 8;
      returnValue |= (buffer[bytePos++] & 0xFF) << bitPos;
    }
    returnValue |= (this.buffer[bytePos] & 0xFF) >> (8 - bitPos);
    // Java masks shift counts to 5 bits, so numBits 32 keeps every bit; numBits 0 has already
    // returned early.
    returnValue &= (0xFFFFFFFF >>> (32 - numBits));
    if (bitPos == 8) {
      bitPos = 0;
      bytePos++;
    }
    checkInvariant();
    return returnValue;
  }

  /**
   * Overwrites numBits of data from the cursor and keeps the neighbouring bits: at bitPos 5, the 6
   * bits 101101 put 101 in the first byte's low bits and 101 in the next byte's top bits.
   */
  public void writeBits(int data, int numBits) {
    if (numBits < 32) {
      // At 32 bits the shift would wrap to 0, so masking is skipped.
      data &= (1 << numBits) - 1;
    }
    // Write the remaining bits in the first byte, if needed.
    int firstByteBitsToWriteCount = Math.min(8 - bitPos, numBits);
    int firstByteRightPaddingSize = 8 - bitPos - firstByteBitsToWriteCount;
    int firstByteBitmask = (1 << firstByteBitsToWriteCount) - 1 << firstByteRightPaddingSize;
    buffer[bytePos] &= (byte) ~firstByteBitmask;
    int firstByteInputBits = data >>> (numBits - firstByteBitsToWriteCount);
    buffer[bytePos] |= (byte) (firstByteInputBits << firstByteRightPaddingSize);

    int remainingBits = numBits - firstByteBitsToWriteCount;
    int currentByteIndex = bytePos + 1;
    // The strict greater-than sends a final full byte through the last-byte path with padding 0.
    while (remainingBits > 8) {
      // Writing a whole byte.
      byte backup = (byte)(data >>> (remainingBits - 8));
      this.buffer[currentByteIndex] = backup;
      remainingBits -= 8;
      currentByteIndex++;
    }
    // Write the left most remainingBits bits of the last byte.
    int lastByteRightPaddingSize = 8 - remainingBits;
    // Zero out the top remainingBits bits.
    buffer[currentByteIndex] &= (1 << lastByteRightPaddingSize) - 1;
    buffer[currentByteIndex] |= (byte)((data & ((1 << remainingBits) - 1)) << lastByteRightPaddingSize);

    advanceBits(numBits);
    checkInvariant();
  }

  public boolean readBit() {
    boolean returnValue = (buffer[bytePos] & (128 >> bitPos)) != 0;
    advanceBit();
    return returnValue;
  }

  public long readLong(int numBits) {
    if (numBits <= 32) {
      return MediaUtil.toUnsignedLong(readBits(numBits));
    } else {
      // The first read supplies the high numBits-32 bits and the second the low 32.
      return MediaUtil.toLong(readBits(numBits - 32), readBits(32));
    }
  }

  public String readString(int numBytes, Charset charset) {
    byte[] nameBytes = new byte[numBytes];
    copyBytes(nameBytes, 0, numBytes);
    return new String(nameBytes, charset);
  }

  public final void checkInvariant() {
    // The cursor may sit at limit only when bitPos is 0, that is, exactly at the end.
    NotificationManagerWrapper.checkState(bytePos >= 0 && (bytePos < limit || (bytePos == limit && bitPos == 0)));
  }
}
