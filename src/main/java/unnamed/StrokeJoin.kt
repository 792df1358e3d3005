/*
 * Int-backed inline type with three named joins: Miter is 0, Round is 1 and Bevel is 2. toString
 * reports any other value as Unknown.
 */
package unnamed

@kotlin.jvm.JvmInline
value class StrokeJoin internal constructor(val value: Int) {

    companion object {

        val Miter = StrokeJoin(0)

        val Round = StrokeJoin(1)

        val Bevel = StrokeJoin(2)
    }

    override fun toString(): String = when (this) {
        Miter -> "Miter"
        Round -> "Round"
        Bevel -> "Bevel"
        else -> "Unknown"
    }
}
