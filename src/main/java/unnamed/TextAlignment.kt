/*
 * Wraps an Int alignment code as an inline value class; START and END alias LEFT and RIGHT, and
 * DEFAULT is LEFT.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class TextAlignment internal constructor(private val value: Int) {
    companion object {
        val LEFT = TextAlignment(1)
        val RIGHT = TextAlignment(2)
        val START = LEFT
        val END = RIGHT
        val CENTER = TextAlignment(3)
        val DEFAULT = START
    }
}
