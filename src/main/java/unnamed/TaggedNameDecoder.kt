package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.TaggedDecoder

/**
 * Base class for [TaggedDecoder]s which use the name of the [SerialDescriptor]
 * of the element plus all names of its parents to reference element tag.
 */
@OptIn(InternalSerializationApi::class)
public abstract class TaggedNameDecoder : TaggedDecoder<String>() {

    /**
     * Name of the element at [index] of [descriptor].
     */
    open fun elementName(descriptor: SerialDescriptor, index: Int): String = descriptor.getElementName(index)

    /**
     * Joins a parent tag with a child name; at the root, parentName is empty.
     */
    abstract fun concatNames(parentName: String, childName: String): String

    final override fun SerialDescriptor.getTag(index: Int): String = qualifyName(elementName(this, index))

    fun qualifyName(nestedName: String): String {
        // With no tag pushed yet, the root element's name is qualified against an empty parent.
        val currentTag = currentTagOrNull ?: ""
        return concatNames(currentTag, nestedName)
    }
}
