package unnamed;

/**
 * Base64 编码解码
 */
public class Base64Codec {

    /**
     * Encode a byte array to a String using Base64
     *
     * @param data byte[] to encoded as String
     * @return String
     */
    public static String encode(byte[] data) {
        int len = data.length;
        // Uses the alphabet "./0-9A-Za-z", emits the least significant 6 bits first, and adds no
        // padding. Three bytes give 4 chars, two give 3, one gives 2.
        StringBuffer ret = new StringBuffer((len + 2) / 3 * 4);
        int d = 0;
        int i;
        // The loop takes full 3-byte groups only. A remainder of two or one byte is handled by the
        // i == len-2 and i == len-1 branches.
        for (i = 0; i < len - 2; i += 3) {
            d = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);

            ret.append(writeBits(d, 4));
        }

        if (i == len - 2) {
            d = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
            ret.append(writeBits(d, 3));
        }

        if (i == len - 1) {
            d = data[i] & 0xff;
            ret.append(writeBits(d, 2));
        }

        return ret.toString();
    }


    /**
     * Decodes a Base64 String into a byte[]
     *
     * @param s String to decode
     * @return Decoded byte[]
     */
    public static byte[] decode(String s) {
        byte[] b = s.getBytes();
        // Sized for unpadded input: 4 chars give 3 bytes, 3 give 2 (9/4), and 2 give 1 (6/4).
        byte[] buf = new byte[b.length * 3 / 4];

        int buf_offset = 0;
        int b_offset = 0;
        int len = b.length;
        int d = 0;

        while (len >= 4) {
            d = (int) (readBits(b, b_offset, 4) & 0xffffffffL);
            len -= 4;
            b_offset += 4;
            // Bytes are written from last to first because encode packs the first byte into the
            // highest bits.
            for (int i = 2; i >= 0; i--) {
                buf[buf_offset + i] = (byte) (d & 0xff);
                d >>= 8;
            }
            buf_offset += 3;
        }

        if (len == 3) {
            d = (int) (readBits(b, b_offset, 3) & 0xffffffffL);
            for (int i = 1; i >= 0; i--) {
                buf[buf_offset + i] = (byte) (d & 0xff);
                d >>= 8;
            }
        }

        if (len == 2) {
            d = (int) (readBits(b, b_offset, 2) & 0xffffffffL);
            buf[buf_offset] = (byte) (d & 0xff);
        }

        return buf;
    }


    // char array of BASE64 symbols
    public static final char[] ALPHABET = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    /**
     * Used for encoding value into the String to be printed
     *
     * @param value a value to be encoded
     * @param count number of 6-bit groups (i.e. number of chars in String)
     * @return String
     */
    public static final String writeBits(long value, int count) {
        StringBuffer buf = new StringBuffer(count);
        while (count > 0) {
            buf.append(ALPHABET[(int) (value & 0x3f)]);
            value >>= 6;
            count--;
        }
        return buf.toString();
    }

    /**
     * Reads a long value from count symbols starting at offset
     * Used for decoding the long value from BASE64 symbols
     *
     * @param b source to decode
     * @param offset offset of source byte[]
     * @param count number of 6-bit groups (i.e. number of symbols in source)
     * @return long value
     */
    public static final long readBits(byte[] b, int offset, int count) {
        long ret = 0L;
        int shift = 0;
        while (count > 0) {
            char c = (char) b[offset++];
            // Inverse of ALPHABET: '/'=1, '0'=2, 'A'=12, 'a'=38. '.' and every character outside
            // the alphabet map to 0.
            long cval = (c == '/') ? (long) 1 : (c >= '0' && c <= '9') ? (long) (c - 46)
                    : (c >= 'A' && c <= 'Z') ? (long) (c - 53)
                    : (c >= 'a' && c <= 'z') ? (long) (c - 59)
                    : 0L;

            ret = ret + (cval << shift);
            shift += 6;
            count--;
        }
        return ret;
    }
}
