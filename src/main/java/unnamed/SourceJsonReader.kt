/*
 * Reads JSON tokens directly from an in-memory string using the inherited cursor position, where
 * -1 marks an exhausted reader. Whitespace skipping, comma and expected-character consumption, and
 * string reading all advance that cursor. consumeKeyIfMatches probes ahead and then rewinds.
 */
package unnamed

internal class SourceJsonReader(private val source: String) : AbstractJsonReader() {

    override fun validatePosition(position: Int): Int {
        return if (position < source.length) {
            position
        } else {
            -1
        }
    }

    override fun skipWhitespace(): Int {
        var position = this.position
        if (position == -1) return position
        // Skip past insignificant chars: SPACE, LF, CR, HT
        while (position < source.length) {
            when (source[position]) {
                ' ', '\n', '\r', '\t' -> position++
                else -> break
            }
        }
        this.position = position
        return position
    }

    override fun consumeComma(): Boolean {
        val skip = skipWhitespace()
        // Returns false, having consumed only whitespace, when the input is exhausted or the next
        // non-space character is not a comma.
        return if (skip == source.length || skip == -1 || source[skip] != ',') {
            false
        } else {
            position++
            return true
        }
    }

    override fun getSource(): String {
        return source
    }

    override fun hasNextValue(): Boolean {
        var position = this.position
        if (position == -1) return false
        // Skip whitespace
        while (position < source.length) {
            when (source[position]) {
                ' ', '\n', '\r', '\t' -> position++
                else -> {
                    this.position = position
                    // The cursor is left on the first non-whitespace character, so the caller
                    // reads the value from there.
                    return isValueStart(source[position])
                }
            }
        }
        this.position = position
        return false
    }

    override fun readString(): String {
        consumeExpected('"')
        val start = position
        val end = source.indexOf('"', start)
        if (end == -1) {
            throwTruncated()
            failWith(1.toByte(), false)
        }
        // Strings containing an escape character take the slower path
        for (i in start until end) {
            val ch = source[i]
            if (ch == '\\') {
                return readEscapedString(source, position, i)
            }
        }
        position = end + 1
        return source.substring(start, end)
    }

    override fun peekTokenType(): Byte {
        val str = source
        var tokenType: Byte
        do {
            if (position == -1 || position >= str.length) {
                return 10
            }
            // The cursor moves past each character read, so on return it sits just after the
            // character whose type is returned. Type 3 characters are skipped, and 10 is returned
            // at the end of input.
            tokenType = JsonTokenTypes.tokenTypeOf(str[position++])
        } while (tokenType == 3.toByte())
        return tokenType
    }

    override fun consumeExpected(expected: Char) {
        if (position == -1) {
            unexpected(expected)
        }

        // Skip whitespace
        val str = source
        while (position < str.length) {
            when (str[position++]) {
                ' ', '\n', '\r', '\t' -> continue
                expected -> return
                else -> unexpected(expected)
            }
        }
        position = -1
        unexpected(expected)
    }


    override fun consumeKeyIfMatches(keyToMatch: String, isLenient: Boolean): String? {
        // Whether or not the key matches, the finally block resets the cursor to this saved value
        // and calls advance().
        val position = this.position
        try {
            if (peekTokenType() != 6.toByte()) return null
            if (readKeyOrValue(isLenient) != keyToMatch) return null
            advance()
            if (peekTokenType() != 5.toByte()) {
                return null
            }
            return readKeyOrValue(isLenient)
        } finally {
            // Restore the starting position
            this.position = position
            advance()
        }
    }

}
