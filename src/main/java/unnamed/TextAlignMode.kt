/*
 * Inline Int wrapper with three alignment values: Start 0, Middle 1, End 2.
 */
package unnamed

@JvmInline
value class TextAlignMode(val value: Int) {
    companion object {
        val Start = TextAlignMode(0)
        val Middle = TextAlignMode(1)
        val End = TextAlignMode(2)
    }
}
