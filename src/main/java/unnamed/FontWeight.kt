/*
 * Wraps a font weight number with value equality, ordering by number, and named constants for 100
 * through 900.
 */
package unnamed

class FontWeight(
    val weight: Int
) : Comparable<FontWeight> {
    init {
        // Values outside 1..1000 go to sw8.a with the message; if that call returns, the object is
        // still built.
        if (weight !in 1..1000) {
            sw8.a("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }

    /**
     * Equality and hashing use only weight, so a new FontWeight(400) equals Normal even though it
     * is a different object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        return this.weight == other.weight
    }

    override fun compareTo(other: FontWeight) = weight.compareTo(other.weight)

    override fun hashCode() = weight.hashCode()

    override fun toString() = "FontWeight(weight=$weight)"

    companion object {
        val W100 = FontWeight(100)
        val W200 = FontWeight(200)
        val W300 = FontWeight(300)
        val W400 = FontWeight(400)
        val W500 = FontWeight(500)
        val W600 = FontWeight(600)
        val W700 = FontWeight(700)
        val W800 = FontWeight(800)
        val W900 = FontWeight(900)

        /**
         * These aliases are the same instances as W100..W900, so Bold === W700.
         */
        val Thin = W100
        val ExtraLight = W200
        val Light = W300
        val Normal = W400
        val Medium = W500
        val SemiBold = W600
        val Bold = W700
        val ExtraBold = W800
        val Black = W900

        /**
         * The nine weights, in ascending order from 100 to 900.
         */
        val AllWeights = listOf(
            Thin,
            ExtraLight,
            Light,
            Normal,
            Medium,
            SemiBold,
            Bold,
            ExtraBold,
            Black
        )
    }
}
