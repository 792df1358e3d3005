/*
 * Tests the low three bits: 4 always matches, and 3 matches only in strict mode.
 */
package unnamed;

public final class BitFlagUtils {
    public static boolean isTypeMatched(int flags, boolean strictMode) {
        int mask = flags & 7;
        return mask == 4 || (strictMode && mask == 3);
    }
}
