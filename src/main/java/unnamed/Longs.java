/*
 * Converts, parses, searches and hashes long values. toLongArray turns any collection of Numbers
 * into a primitive array. parseLong reads a signed long in radix 2 to 36 and returns null on
 * malformed or overflowing text, looking up digits through DigitLookup, whose table is filled once
 * in a static block. bytesToLong assembles eight bytes big-endian. LongArrayAsList shows a range
 * [start, end) of a long array as a fixed-size List<Long> that reads and writes through to that
 * array, using the forward and backward scans below for its searches.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Static utility methods pertaining to {@code long} primitives.
 */
public final class Longs {

    /** Returns an array containing each value of {@code collection}, converted to a {@code long}. */
    public static long[] toLongArray(Collection<? extends Number> collection) {
        // A LongArrayAsList already holds primitives, so its range is copied out directly with no
        // per-element unboxing.
        if (collection instanceof LongArrayAsList) {
            return ((LongArrayAsList) collection).toLongArray();
        }

        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        long[] array = new long[len];
        for (int i = 0; i < len; i++) {
            // Each element passes through Checks.checkNotNull and is then narrowed by
            // Number.longValue, so a Double 2.7 becomes 2.
            array[i] = ((Number) Checks.checkNotNull(boxedArray[i])).longValue();
        }
        return array;
    }

    public static int compareLongs(long x, long y) {
        return Long.compare(x, y);
    }

    public static long maxOf(long... array) {
        // array[0] is read as the first maximum, so an empty array is stopped by this argument
        // check first.
        Checks.checkArgument(array.length > 0);
        long max = array[0];
        for (int i = 1; i < array.length; i++) {
            long next = array[i];
            if (next > max) {
                max = next;
            }
        }
        return max;
    }

    /** Parses {@code string} in the given radix; returns null if it is not a valid long. */
    public static Long parseLong(String string, int radix) {
        Checks.checkNotNull(string);
        // An empty string gives null before the radix is checked, so "" with a bad radix still
        // returns null.
        if (string.isEmpty()) {
            return null;
        }
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException(
                    "radix must be between MIN_RADIX and MAX_RADIX but was " + radix);
        }
        // Only a leading '-' counts as a sign; a leading '+' goes to the digit lookup and gives
        // null.
        boolean negative = string.charAt(0) == '-';
        int index = negative ? 1 : 0;
        if (index == string.length()) {
            return null;
        }
        int digit = DigitLookup.digitOf(string.charAt(index++));
        if (digit < 0 || digit >= radix) {
            return null;
        }
        // accumulate negatively so that Long.MIN_VALUE can be represented
        long accum = -digit;

        // cap is the lowest value that can still be multiplied by radix without overflow; for
        // radix 10 it is -922337203685477580.
        long cap = Long.MIN_VALUE / radix;

        while (index < string.length()) {
            digit = DigitLookup.digitOf(string.charAt(index++));
            if (digit < 0 || digit >= radix) {
                return null;
            }
            // Once accum is below cap, accum * radix would wrap past Long.MIN_VALUE, so this check
            // runs before the multiply.
            if (accum < cap) {
                return null;
            }
            accum *= radix;
            // For "9223372036854775809", accum is -9223372036854775800 when the last 9 arrives,
            // which is below MIN_VALUE + 9, so null is returned.
            if (accum < Long.MIN_VALUE + digit) {
                return null;
            }
            accum -= digit;
        }

        if (negative) {
            return accum;
        } else if (accum == Long.MIN_VALUE) {
            return null;
        } else {
            return -accum;
        }
    }

    public static long bytesToLong(
            byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
        // Masking with 0xFFL stops sign extension, so byte -1 contributes 0xFF and not a run of
        // one bits; bytesToLong(0,0,0,0,0,0,1,0) is 256.
        return ((b1 & 0xFFL) << 56)
                | ((b2 & 0xFFL) << 48)
                | ((b3 & 0xFFL) << 40)
                | ((b4 & 0xFFL) << 32)
                | ((b5 & 0xFFL) << 24)
                | ((b6 & 0xFFL) << 16)
                | ((b7 & 0xFFL) << 8)
                | ((b8 & 0xFFL) << 0);
    }

    /**
     * Views share the caller's array instead of copying it, so writes through set, on this list or
     * on any subList, show in the array and in every view over it.
     */
    public static class LongArrayAsList extends AbstractList<Long> implements RandomAccess, Serializable {
        private static final long serialVersionUID = 0;
        final long[] array;
        final int start;
        final int end;

        public LongArrayAsList(long[] array, int start, int end) {
            this.array = array;
            this.start = start;
            this.end = end;
        }

        @Override
        public int size() {
            return end - start;
        }

        @Override
        public boolean isEmpty() {
            // Returns false unconditionally; subList never builds an empty view of this type.
            return false;
        }

        @Override
        public Long get(int index) {
            Checks.checkElementIndex(index, size());
            return array[start + index];
        }

        @Override
        public boolean contains(Object target) {
            return (target instanceof Long) && indexOf2(array, (Long) target, start, end) != -1;
        }

        @Override
        public int indexOf(Object target) {
            if (target instanceof Long) {
                int i = indexOf2(array, (Long) target, start, end);
                if (i >= 0) {
                    // The scan returns a backing-array position, and subtracting start turns it
                    // into a view index.
                    return i - start;
                }
            }
            return -1;
        }

        @Override
        public int lastIndexOf(Object target) {
            if (target instanceof Long) {
                int i = lastIndexOf2(array, (Long) target, start, end);
                if (i >= 0) {
                    return i - start;
                }
            }
            return -1;
        }

        @Override
        public Long set(int index, Long element) {
            Checks.checkElementIndex(index, size());
            long oldValue = array[start + index];
            array[start + index] = Checks.checkNotNull(element);
            return oldValue;
        }

        @Override
        public List<Long> subList(int fromIndex, int toIndex) {
            int size = size();
            Checks.checkPositionIndexes(fromIndex, toIndex, size);
            if (fromIndex == toIndex) {
                // Empty ranges become Collections.emptyList, so every LongArrayAsList made here
                // has at least one element, which isEmpty and toString rely on.
                return Collections.emptyList();
            }
            return new LongArrayAsList(array, start + fromIndex, start + toIndex);
        }

        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (object instanceof LongArrayAsList) {
                LongArrayAsList that = (LongArrayAsList) object;
                int size = size();
                if (that.size() != size) {
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    // Primitives are compared directly here; other List types fall through to
                    // AbstractList.equals, which compares element by element.
                    if (array[start + i] != that.array[that.start + i]) {
                        return false;
                    }
                }
                return true;
            }
            return super.equals(object);
        }

        @Override
        public int hashCode() {
            int result = 1;
            for (int i = start; i < end; i++) {
                // longHash matches Long.hashCode, so the result equals List.hashCode for the same
                // boxed values.
                result = 31 * result + longHash(array[i]);
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(size() * 10);
            // array[start] is read unconditionally, so the view must hold at least one element.
            builder.append('[').append(array[start]);
            for (int i = start + 1; i < end; i++) {
                builder.append(", ").append(array[i]);
            }
            return builder.append(']').toString();
        }

        public long[] toLongArray() {
            return Arrays.copyOfRange(array, start, end);
        }
    }

    public static final class DigitLookup {
        public static final byte[] digitValues;

        static {
            byte[] lookup = new byte[128];
            Arrays.fill(lookup, (byte) -1);
            for (int i = 0; i < 10; i++) {
                lookup['0' + i] = (byte) i;
            }
            for (int i = 0; i < 26; i++) {
                // Both cases of a letter share a value, from 10 for 'A' and 'a' to 35 for 'Z' and
                // 'z', which matches Character.MAX_RADIX.
                lookup['A' + i] = lookup['a' + i] = (byte) (10 + i);
            }
            digitValues = lookup;
        }

        public static int digitOf(char c) {
            // Characters of 0x80 and above lie outside the 128-entry table and give -1, as do
            // unfilled ASCII entries.
            return (c < 0x80) ? digitValues[c] : -1;
        }
    }

    public static int lastIndexOf2(long[] array, long target, int start, int end) {

        return backwardIndexOf(array, target, start, end);
    }

    public static int indexOf2(long[] array, long target, int start, int end) {

        return forwardIndexOf(array, target, start, end);
    }

    public static int longHash(long value) {
        // XOR folds the high 32 bits onto the low 32; longHash(1L << 32) is 1.
        return (int) (value ^ (value >>> 32));
    }

    public static int forwardIndexOf(long[] array, long target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }

    public static int backwardIndexOf(long[] array, long target, int start, int end) {
        // The scan runs from end - 1 down so the last match is found first. Both scans return an
        // absolute array index or -1.
        for (int i = end - 1; i >= start; i--) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
