/*
 * Keeps values in two parallel arrays sorted by key, with _size counting the used slots; set finds
 * a key's place by binary search and shifts later entries right to insert.
 */
package unnamed

/**
 * Int-keyed sparse map (keys kept sorted, deletion marks the slot); read and removed through
 * SparseArrayKt.
 */
class TaskListenerMap<E> {
    var keys = IntArray(10)
    var values = arrayOfNulls<Any?>(10)
    var _size = 0
    var isGarbage = false

    operator fun set(key: Int, value: E) {
        var i = ArraySearchUtils.binarySearch(keys, _size, key)
        if (i >= 0) {
            values[i] = value
            return
        }
        // A negative search result is the complement of the insertion point, e.g. -3 becomes 2.
        i = i.inv()
        if (i < _size && values[i] === getDeletedMarker()) {
            keys[i] = key
            values[i] = value
            return
        }
        if (isGarbage && _size >= keys.size) {
            compactArray()
            // Compacting moves entries, so the insertion point is searched again.
            i = ArraySearchUtils.binarySearch(keys, _size, key).inv()
        }
        if (_size >= keys.size) {
            // Doubles the capacity, 10 slots becoming 20.
            keys = keys.copyOf(_size * 2)
            values = values.copyOf(_size * 2)
        }
        if (_size - i != 0) {
            keys.copyInto(keys, i + 1, i, _size)
            values.copyInto(values, i + 1, i, _size)
        }
        keys[i] = key
        values[i] = value
        _size++
    }
}
