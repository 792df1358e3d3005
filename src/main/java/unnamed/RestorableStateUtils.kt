/*
 * Groups state-registry wiring, whose default is null, with helpers for text and maps; the map
 * copy presizes an AlignmentMap to the source's size.
 */
package unnamed

val defaultRegistry = localOf<StateRegistry?> { null }

fun createSaveableRegistry(
    restoredValues: Map<String, List<Any?>>,
    canBeSaved: (Any) -> Boolean
): StateRegistry {
    return SaveableStateRegistry(restoredValues, canBeSaved)

}

fun CharSequence.isBlankText(): Boolean = length == 0 || indices.all { get(it).isWhitespace() }

fun <K, V> Map<K, V>.copyToSnapshotMap(): AlignmentMap<K, V> {
    val map = AlignmentMap<K, V>(size)
    map.putAll(this)
    return map
}
