/*
 * Looks up a contextual serializer's descriptor by unwrapping wrapped descriptors to their
 * captured KClass; descriptors without one yield null.
 */
package unnamed

import kotlin.reflect.KClass

val SerialDescriptor.capturedKClass: KClass<*>?
    get() = when (this) {
        is ContextDescriptor -> kClass
        is WrappedSerialDescriptor -> original.capturedKClass
        else -> null
    }

internal fun SerializersModule.findDescriptor(descriptor: SerialDescriptor): SerialDescriptor? {
    val kClass = descriptor.capturedKClass ?: return null
    return getContextual(kClass)?.descriptor
}
