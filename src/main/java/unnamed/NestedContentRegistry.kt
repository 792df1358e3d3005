package unnamed

/**
 * Maintains bidirectional relationships between nested content and their references.
 *
 * This class tracks:
 * - Which content references which nested content ([contentToNested])
 * - Which content holders are registered under each reference ([nestedToContent])
 *
 */
class NestedContentRegistry {
    /**
     * Maps [ContentHolder] -> its associated [NestedContent].
     */
    val contentToNested: AlignmentMap<ContentHolder<Any?>, NestedContent> = MapOps.newMap()

    /**
     * Maps [Reference] -> the [ContentHolder] (or list of them) registered under it.
     * Used to find all content holders that reference a given nested content.
     */
    val nestedToContent
      = MapOps.newMap<Reference, Any>()

    /**
     * Adds a relationship between a content holder and its nested content.
     *
     * @param content The [ContentHolder] that contains the reference
     * @param nested The [NestedContent] being referenced
     */
    fun addNested(content: ContentHolder<Any?>, nested: NestedContent) {
        MapOps.put(contentToNested, content, nested)
        // Under a reference, removeReference accepts either one holder or a MutableIndexedList of
        // holders.
        MapOps.put(nestedToContent, nested.reference, content)
    }

    /**
     * Removes all relationships.
     */
    fun clearAll() {
        MapOps.clear(contentToNested)
        MapOps.clear(nestedToContent)
    }

    /**
     * Checks if the given content holder has nested content registered.
     */
    fun containsKey(key: ContentHolder<Any?>): Boolean {
        return MapOps.containsKey(contentToNested, key)
    }

    /**
     * Removes the nested content relationship for the given content holder.
     *
     * If [contentToNested] becomes empty after removal, [nestedToContent] is also cleared.
     *
     * @return The removed [NestedContent], or null if not found
     */
    fun removeNested(key: ContentHolder<Any?>): NestedContent? {
        // Only the forward entry is removed here; the reference's reverse entry stays while other
        // forward entries exist.
        val nested = MapOps.remove(contentToNested, key) as NestedContent?
        if (MapOps.isEmpty(contentToNested)) {
            // Once no holder has nested content, every reverse entry is stale, so all of them go
            // together.
            MapOps.clear(nestedToContent)
        }
        return nested
    }

    /**
     * Removes all content holders that reference the specified reference.
     *
     * For every content holder registered under [reference], the entries in [contentToNested]
     * whose [NestedContent.reference] matches are removed.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeReference(reference: Reference) {
        // Removing the reverse entry first means this reference cannot be processed twice.
        val contentHolders = nestedToContent.remove(reference)
        if (contentHolders != null) {
            if (contentHolders is MutableIndexedList<*>) {
                // Only the first elementCount slots of elements hold holders.
                val list = contentHolders as IndexedList<*>
                val elements = list.elements
                val count = list.elementCount
                for (i in 0 until count) {
                    val contentHolder = elements[i] as ContentHolder<Any?>
                    // A holder whose entry now points at another reference keeps it.
                    MapOps.removeIf(contentToNested, contentHolder) { it.reference == reference }
                }
            } else {
                val contentHolder = contentHolders as ContentHolder<Any?>
                MapOps.removeIf(contentToNested, contentHolder) { it.reference == reference }
            }
        }
    }
}
