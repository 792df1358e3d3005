package unnamed

/**
 * Hex helpers for the Bluetooth frames: 0xaa, a two-byte length, the body, a one-byte checksum.
 */
object PacketCodec {

    fun bytesToHex(data: ByteArray): String = data.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /** The length as four hex digits (two bytes, high first). */
    fun toLengthHex(length: Int): String = "%04x".format(length and 0xffff)

    /** The low byte of the sum as two hex digits. */
    fun toChecksumHex(sum: Int): String = "%02x".format(sum and 0xff)

    /** Null when the text is not an even run of hex digits. */
    fun hexToBytes(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        return try {
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        } catch (e: NumberFormatException) {
            null
        }
    }
}
