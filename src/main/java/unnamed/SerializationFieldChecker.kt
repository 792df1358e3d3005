/*
 * Collects the names of required elements that were not seen during decoding and throws
 * MissingFieldException listing them.
 */
package unnamed

import kotlinx.serialization.MissingFieldException

fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: SerialDescriptor): Nothing {
    // A bit set in goldenMask but clear in seen marks a missing element. For example, seen 0b101
    // with golden 0b111 gives mask 0b010, so element 1 is reported.
    var mask = seen.inv() and goldenMask
    val list = ArrayList<String>()
    for (i in 0 until 32) {
        if (mask.and(1) != 0) {
            list += descriptor.getElementName(i)
        }
        // Unsigned shift, so a set top bit is not copied down into the lower bits.
        mask = mask.ushr(1)
    }
    throw MissingFieldException(list, descriptor.serialName)
}
