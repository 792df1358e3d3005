package unnamed

import java.util.ConcurrentModificationException

fun <E> HashStorage< E>.allocateArrays(allocSize: Int) {
    hashes = IntArray(allocSize)
    keys = arrayOfNulls<Any?>(allocSize) as Array<E?>
}

internal fun <E> HashStorage<E>.indexOfHash(hash: Int): Int {
    return try {
        HashArrays.binarySearch(hashes, size, hash)
    } catch (e: IndexOutOfBoundsException) {
        // An out-of-range index means size and arrays disagree, so it is reported as concurrent
        // modification.
        throw ConcurrentModificationException()
    }
}

internal fun <E> HashStorage<E>.indexOfKey(key: Any?, hash: Int): Int {
    val N = size

    // Important fast case: if nothing is in here, nothing to look for.
    if (N == 0) {
        return -1
    }

    var index: Int = indexOfHash(hash)

    // Hash not present at all.
    if (index < 0) {
        return index
    }
    if (key == keys[index]) {
        return index
    }

    // Search the neighbouring entries that share the same hash.
    var end = index + 1
    while (end < N && hashes[end] == hash) {
        if (key == keys[end]) return end
        end++
    }
    var i = index - 1
    while (i >= 0 && hashes[i] == hash) {
        if (key == keys[i]) return i
        i--
    }

    // key not found.
    return end.inv()
}

/**
 * Null keys are stored under hash 0.
 */
internal fun <E> HashStorage<E>.indexOfNull(): Int {
    return indexOfKey(null, 0)
}
