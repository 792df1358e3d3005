/*
 * Wraps a plain Int as a break type, with five named constants from -1 to 3 that are compared only
 * by their packed value.
 */
package unnamed

@JvmInline
value class BreakType(val packedValue: Int) {
    companion object {
        val Unspecified: BreakType = BreakType(-1)
        val None: BreakType = BreakType(0)
        val Characters: BreakType = BreakType(1)
        val Words: BreakType = BreakType(2)
        val Sentences: BreakType = BreakType(3)
    }

    override fun toString(): String {
        // Any other packed value, such as 4, prints as Invalid instead of failing.
        return if (packedValue == Unspecified.packedValue) "Unspecified" else (if (packedValue == None.packedValue) "None" else (if (packedValue == Characters.packedValue) "Characters" else (if (packedValue == Words.packedValue) "Words" else (if (packedValue == Sentences.packedValue) "Sentences" else "Invalid"))))
    }
}
