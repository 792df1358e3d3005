/*
 * Defines the float constant HALF directly from its raw IEEE 754 bits.
 */
package unnamed

val HALF = Float.fromBits(0x3f000000)
