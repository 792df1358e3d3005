/*
 * Describes the shape of a serializable type: its name, kind, flags, and each element's name,
 * index, descriptor, annotations and optionality. Inline and nullable default to false, and
 * annotations default to empty.
 */
package unnamed

interface SerialDescriptor {
    val serialName: String
    val kind: BaseHolder
    val isInline: Boolean get() = false
    val isNullable: Boolean get() = false
    val annotations: List<Annotation>
        get() { return emptyList() }
    val elementsCount: Int

    fun getElementIndex(name: String): Int
    fun getElementDescriptor(index: Int): SerialDescriptor
    fun getElementName(index: Int): String
    fun getElementAnnotations(index: Int): List<Annotation>
    fun isElementOptional(index: Int): Boolean
}
