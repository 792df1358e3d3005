package unnamed

import kotlin.math.min
import kotlin.math.sign

/**
 * Packs a float distance into the upper 32 bits of a long, with a "primary" flag in bit 0
 * and a "secondary" flag in bit 1.
 */
@JvmInline
value class PackedDistance(val packedValue: Long) {
    companion object {
        fun isPrimaryFlagSet(packedValue: Long): Boolean {
            return (1L and packedValue) != 0L
        }

        fun isSecondaryFlagSet(packedValue: Long): Boolean {
            return (2L and packedValue) != 0L
        }

        fun getFloatValue(packedValue: Long): Float {
            return Float.fromBits((packedValue shr Int.SIZE_BITS).toInt())
        }

        /**
         * Primary-flagged values sort first. If either value is negative, order by value alone;
         * otherwise secondary-flagged values sort first, then by value. For example, unflagged 3.0
         * against 1.0 gives 1.
         */
        fun compare(
            packedValue: Long,
            anotherPackedValue: Long
        ): Int {
            if (isPrimaryFlagSet(packedValue) != isPrimaryFlagSet(anotherPackedValue)) {
                if (isPrimaryFlagSet(packedValue)) {
                    return -1 // consider this one to be less than the other
                }
                return 1
            }

            // A NaN difference gives a NaN sign, which toInt turns into 0.
            val valueSign =
                sign(
                    getFloatValue(packedValue) - getFloatValue(anotherPackedValue)
                ).toInt()
            // A negative distance on either side is ordered by value alone
            if (min(
                    getFloatValue(packedValue),
                    getFloatValue(anotherPackedValue)
                ) < 0f
            ) {
                return valueSign
            }
            if (isSecondaryFlagSet(packedValue) != isSecondaryFlagSet(anotherPackedValue)) {
                if (isSecondaryFlagSet(packedValue)) {
                    return -1 // consider this one to be less than the other
                }
                return 1
            }

            return valueSign
        }
    }
}
