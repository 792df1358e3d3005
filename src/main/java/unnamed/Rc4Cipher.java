/*
 * Implements the RC4 stream cipher. The constructor runs key scheduling over a 256-entry state,
 * and process XORs data with the next keystream bytes. index and keyIndex persist between calls,
 * so successive blocks continue one keystream. Running the same calls on a fresh instance with the
 * same key restores the original bytes.
 */
package unnamed;

public final class Rc4Cipher {
   public final byte[] state = new byte[256];
   public int index;
   public int keyIndex;

   public Rc4Cipher(byte[] key) {
      for (int i = 0; i < 256; i++) {
         this.state[i] = (byte)i;
      }

      int j = 0;

      for (int i = 0; i < 256; i++) {
         byte[] state = this.state;
         byte value = state[i];
         // The key is mixed in cyclically, so an empty key makes i % key.length throw
         // ArithmeticException.
         j = j + value + key[i % key.length] & 0xff;
         state[i] = state[j];
         state[j] = value;
      }

      this.index = 0;
      this.keyIndex = 0;
   }

   // Transforms exactly one 256-byte block in place.
   public final void process(byte[] data) {
      int index = this.index;
      int keyIndex = this.keyIndex;

      for (int n = 0; n < 256; n++) {
         index++;
         byte[] state = this.state;
         index &= 0xff;
         byte value = state[index];
         keyIndex = keyIndex + value & 0xff;
         state[index] = state[keyIndex];
         state[keyIndex] = value;
         byte input = data[n];
         // The signed bytes are summed first and then masked with & 0xff, which still gives a
         // valid index from 0 to 255.
         data[n] = (byte)(state[state[index] + value & 0xff] ^ input);
      }

      this.index = index;
      this.keyIndex = keyIndex;
   }
}
