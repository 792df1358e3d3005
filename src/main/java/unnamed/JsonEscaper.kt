/*
 * Builds lookup tables for escaping characters in JSON strings, and uses ESCAPES to write a
 * quoted, escaped string into a StringBuilder. Both tables cover codes 0 to 92, so the backslash
 * at 92 is the last entry, and any higher character is copied unchanged.
 */
package unnamed

internal val ESCAPES: Array<String?> = run {
    // control chars
    val buffer = arrayOfNulls<String>('\u005d'.code)
    for (ch in 0 until 32) {
        buffer[ch] = "\\u" + (ch shr 12).hexDigitToChar() + (ch shr 8).hexDigitToChar() +
            (ch shr 4).hexDigitToChar() + ch.hexDigitToChar()
    }
    buffer['\"'.code] = "\\\""
    buffer['\\'.code] = "\\\\"
    buffer['\t'.code] = "\\t"
    buffer['\b'.code] = "\\b"
    buffer['\n'.code] = "\\n"
    buffer['\r'.code] = "\\r"
    buffer['\u000c'.code] = "\\f"
    buffer
}

internal val ESCAPE_FLAGS: ByteArray = run {
    val flags = ByteArray(93)
    // Control characters are flagged 1. The escapable ones below are overwritten with the letter
    // that follows the backslash.
    for (ch in 0 until 32) {
        flags[ch] = 1
    }
    flags['\"'.code] = '\"'.code.toByte()
    flags['\\'.code] = '\\'.code.toByte()
    flags['\t'.code] = 't'.code.toByte()
    flags['\b'.code] = 'b'.code.toByte()
    flags['\n'.code] = 'n'.code.toByte()
    flags['\r'.code] = 'r'.code.toByte()
    flags['\u000c'.code] = 'f'.code.toByte()
    flags
}

// Appends value wrapped in quotes, replacing characters that have an entry in ESCAPES.
internal fun StringBuilder.printQuoted(value: String) {
    append('"')
    var lastPos = 0
    val length = value.length
    for (i in 0 until length) {
        val c = value[i].code
        if (c < ESCAPES.size && ESCAPES[c] != null) {
            append(value, lastPos, i)
            append(ESCAPES[c])
            lastPos = i + 1
        }
    }
    // lastPos stays 0 only when nothing was escaped, so the value is appended in one call. For a,
    // newline, b, the loop appends a and then \n, and this line appends b.
    if (lastPos != 0) {
        append(value, lastPos, value.length)
    } else {
        append(value)
    }
    append('"')
}

/**
 * Matching ignores case, so "TRUE" gives true and "yes" gives null.
 */
internal fun String.toBooleanIgnoreCaseOrNull(): Boolean? = when {
    this.equals("true", ignoreCase = true) -> true
    this.equals("false", ignoreCase = true) -> false
    else -> null
}

internal fun Int.hexDigitToChar(): Char {
    // Only the low nibble is used; for example, 11 becomes 'b'.
    val digit = this and 0x0f
    return if (digit < 10) '0' + digit else 'a' + (digit - 10)
}
