package unnamed

/**
 * For example, code 29 becomes 29 shl 32, with the lower 32 bits left zero.
 */
fun fromNativeKeyCode(nativeKeyCode: Int): Key {
    // key code in the upper 32 bits, lower 32 bits zero
    return Key((nativeKeyCode.toLong() shl 32) or (0L and 0xFFFFFFFFL))
}
