/*
 * Describes a serial type that has no child elements and is identified only by its name and kind.
 * Each of the five element lookups throws IllegalStateException, and elementsCount is 0. Equality
 * depends on the name and kind alone, so two descriptors built from the same pair compare equal.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(ExperimentalSerializationApi::class)
internal class PrimitiveSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind
) : SerialDescriptor {

    override fun getElementName(index: Int): String = throwError()

    override fun getElementIndex(name: String): Int = throwError()

    override fun getElementAnnotations(index: Int): List<Annotation> = throwError()

    override fun getElementDescriptor(index: Int): SerialDescriptor = throwError()

    override fun isElementOptional(index: Int): Boolean = throwError()

    override val elementsCount: Int get() = 0

    private fun throwError(): Nothing = throw IllegalStateException("Primitive descriptor does not have elements")

    override fun equals(other: Any?): Boolean =
        this === other || other is PrimitiveSerialDescriptor && serialName == other.serialName && kind == other.kind

    /**
     * Combines the same two fields that equals compares, so equal descriptors always hash alike.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
