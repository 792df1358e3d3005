/*
 * Implements the ChaCha20 rounds and the HChaCha20 derivation on 32-bit word arrays. hChaCha20
 * fills a 16-word state through setupState, puts a 4-word nonce in words 12 to 15, runs
 * doubleRounds and returns 8 words. littleEndianToInts turns bytes into words.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public final class ChaCha20Engine {
  public static final int[] CONSTANTS = littleEndianToInts(new byte[] {});

  public static void quarterRound(int[] x, int a, int b, int c, int d) {
    int xa = x[a];
    int xb = x[b];
    int xc = x[c];
    int xd = x[d];
    xa += xb;
    xd ^= xa;
    // A shift count of -16 is taken mod 32, giving 16, so each pair of shifts is a left rotation;
    // -12 becomes 20, -8 becomes 24 and -7 becomes 25.
    xd = (xd << 16) | (xd >>> -16);
    xc += xd;
    xb ^= xc;
    xb = (xb << 12) | (xb >>> -12);
    xa += xb;
    xd ^= xa;
    xd = (xd << 8) | (xd >>> -8);
    xc += xd;
    xb ^= xc;
    xb = (xb << 7) | (xb >>> -7);
    x[a] = xa;
    x[b] = xb;
    x[c] = xc;
    x[d] = xd;
  }

  public static void setupState(int[] state, int[] key) {
    System.arraycopy(CONSTANTS, 0, state, 0, CONSTANTS.length);
    System.arraycopy(key, 0, state, CONSTANTS.length, 8);
  }

  public static void doubleRounds(int[] state) {
    // Ten iterations of four column and four diagonal quarter rounds give 20 rounds.
    for (int i = 0; i < 10; ++i) {
      quarterRound(state, 0, 4, 8, 12);
      quarterRound(state, 1, 5, 9, 13);
      quarterRound(state, 2, 6, 10, 14);
      quarterRound(state, 3, 7, 11, 15);
      quarterRound(state, 0, 5, 10, 15);
      quarterRound(state, 1, 6, 11, 12);
      quarterRound(state, 2, 7, 8, 13);
      quarterRound(state, 3, 4, 9, 14);
    }
  }

  public static int[] hChaCha20(int[] key, int[] nonce) {
    int[] state = new int[16];
    setupState(state, key);
    state[12] = nonce[0];
    state[13] = nonce[1];
    state[14] = nonce[2];
    state[15] = nonce[3];
    doubleRounds(state);
    // Words 12 to 15 are moved into 4 to 7, so the first 8 words hold state words 0 to 3 and 12 to
    // 15, with no addition of the input state.
    state[4] = state[12];
    state[5] = state[13];
    state[6] = state[14];
    state[7] = state[15];
    return Arrays.copyOf(state, 8);
  }

  public static int[] littleEndianToInts(byte[] x) {
    // Length must be a multiple of 4; the bytes 01 00 00 00 02 00 00 00 give {1, 2}.
    if ((x.length & 3) != 0) {
      throw new IllegalArgumentException("invalid input length");
    }
    IntBuffer intbuf = ByteBuffer.wrap(x).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
    int[] out = new int[intbuf.remaining()];
    intbuf.get(out);
    return out;
  }
}
