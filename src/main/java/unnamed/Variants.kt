package unnamed

/**
 * A set of predefined variants created from the values 0 to 4.
 */
interface Variants {
    /**
     * Holds the predefined variants.
     */
    companion object Constants {
        /**
         * Variant created from 0.
         */
        val zero: Variants = ConstantFactory.create(0)

        /**
         * Variant created from 1.
         */
        val one: Variants = ConstantFactory.create(1)

        /**
         * Variant created from 2.
         */
        val two: Variants = ConstantFactory.create(2)

        /**
         * Variant created from 3.
         */
        val three: Variants = ConstantFactory.create(3)

        /**
         * Variant created from 4.
         */
        val four: Variants = ConstantFactory.create(4)
    }
}
