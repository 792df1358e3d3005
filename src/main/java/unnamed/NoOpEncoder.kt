/*
 * An encoder singleton that accepts every primitive, string, enum and null value and discards it,
 * so a serializer run through it produces no output. Its serializers module comes from rbh.a(),
 * and structure handling is left to AbstractEncoder.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.SerializersModule

public object NoOpEncoder : AbstractEncoder() {

    override val serializersModule: SerializersModule = rbh.a()

    override fun encodeBoolean(value: Boolean) {}

    override fun encodeByte(value: Byte) {}

    override fun encodeShort(value: Short) {}

    override fun encodeInt(value: Int) {}

    override fun encodeLong(value: Long) {}

    override fun encodeFloat(value: Float) {}

    override fun encodeDouble(value: Double) {}

    override fun encodeChar(value: Char) {}

    override fun encodeString(value: String) {}

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {}

    override fun encodeNull() {}
}
