/*
 * Checks whether byte ranges are valid UTF-8 through a shared Utf8Processor, and packs the bytes
 * of an unfinished sequence into one int. The static initialiser sets the strategy to
 * DefaultUtf8Processor in every case.
 */
package unnamed;

public final class Utf8Utils {
   public static final Utf8Processor STRATEGY;

   static {
      if (UnsafeAccess.hasArrayAccess() && UnsafeAccess.hasBufferAccess()) {
         int platformFlag = PlatformInfo.flag;
      }

      STRATEGY = new DefaultUtf8Processor();
   }

   // Packs the pending bytes of an unfinished sequence into one int, or returns -1 when they are malformed.
   public static int decodeUtf8Byte(byte[] bytes, int index, int limit) {
      // Reads the byte just before index, so index must be at least 1; limit - index counts the
      // bytes that follow it.
      byte lead = bytes[index - 1];
      switch(limit - index) {
         case 0:
            if (lead > -12) {
               return -1;
            }

            return lead;
         case 1:
            byte second = bytes[index];
            if (lead <= -12 && second <= -65) {
               return lead ^ second << 8;
            }

            return -1;
         case 2:
            second = bytes[index];
            byte third = bytes[index + 1];
            if (lead > -12 || second > -65 || third > -65) {
               return -1;
            }

            // The lead byte stays in the low bits, and each following byte is XORed in 8 or 16
            // bits higher.
            return lead ^ second << 8 ^ third << 16;
         // More than two following bytes, or a limit below index, ends in AssertionError.
         default:
            throw new AssertionError();
      }
   }

   public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
      return STRATEGY.isValidUtf8(bytes, index, limit);
   }
}
