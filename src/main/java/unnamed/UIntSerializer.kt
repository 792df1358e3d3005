/*
 * Serializes UInt through an Int encoding: serialize sends value.toInt() and deserialize applies
 * toUInt(), both keeping the 32 bits, so 4294967295u travels as -1.
 */
package unnamed

import kotlin.PublishedApi

@PublishedApi
internal object UIntSerializer : xd9<UInt> {
    override val descriptor: xah = ow8.a("kotlin.UInt", pc1.A(Int.Companion))
    fun decodeUInt(decoder: o74): UInt = decoder.g(descriptor).w().toUInt()
    fun encodeUInt(encoder: v66, value: Int) {
        encoder.s(descriptor).o(value)
    }

    override fun deserialize(decoder: o74): UInt = decodeUInt(decoder)
    override fun serialize(encoder: v66, value: UInt) = encodeUInt(encoder, value.toInt())
}
