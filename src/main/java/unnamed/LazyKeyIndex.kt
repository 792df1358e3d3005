package unnamed

/**
 * A null key, an empty list or an unchanged slot keeps lastKnownIndex; a key getIndex cannot find
 * (-1) also falls back to it.
 */
fun LazyItemProvider.findKeyIndex(key: Any?, lastKnownIndex: Int): Int {
    // see if the key is in the same position
    if (key == null || itemCount == 0 ||
        (lastKnownIndex < itemCount && key == getKey(lastKnownIndex))) {
        return lastKnownIndex
    } else {
        // find a new position of the item with the given key
        val newIndex = getIndex(key)
        if (newIndex != -1) return newIndex
    }
    return lastKnownIndex
}
