package unnamed

/**
 * Null-safe keys are required: any null key makes the list count as unsorted. Equal neighbours are
 * allowed. Lists of size 0 or 1 are always sorted.
 */
public fun <T, K : Comparable<K>> IndexedList<T>.isSorted(selector: (T) -> K?): Boolean {
    if (this.size <= 1) return true
    var previous = selector(this[0]) ?: return false
    for (i in 1 until this.size) {
        // Because a null key returns false, sortedBy always copies and sorts a list that has one.
        val current = selector(this[i]) ?: return false
        if (previous > current) return false
        previous = current
    }
    return true
}

/**
 * Removes and returns the last element of this [MutableIndexedList] or
 * throws a [NoSuchElementException] if the list is empty.
 */
public fun <T> MutableIndexedList<T>.removeLast(): T {
    if (this.isEmpty()) throw NoSuchElementException("List is empty.")
    // The element is read before removal so it can still be returned.
    val element = this[this.size - 1]
    this.removeAt(this.size - 1)
    return element
}

/**
 * Sorts this [MutableIndexedList] in place according to the natural order of the values returned by [selector].
 *
 * The sort is _stable_. It means that equal elements preserve their order relative to each other after sorting.
 */
public fun <T, K : Comparable<K>> MutableIndexedList<T>.sortInPlaceBy(selector: (T) -> K?) {
    val list = backingList
    if (list.size > 1) {
        list.sortWith(compareBy(selector))
    }
}

/**
 * Returns this [IndexedList] if it is already sorted by [selector], otherwise a new list
 * with its elements sorted according to the natural order of the values returned by [selector].
 */
public fun <T, K : Comparable<K>> IndexedList<T>.sortedBy(selector: (T) -> K?): IndexedList<T> {
    // An already sorted list is returned as the same instance, not a copy, so later changes
    // through it are visible to the caller.
    return if (isSorted(selector)) this else this.toMutableIndexedList().apply {
        sortInPlaceBy(selector)
    }
}

/**
 * Returns a new [MutableIndexedList] containing all elements of this [IndexedList].
 */
public fun <T> IndexedList<T>.toMutableIndexedList(): MutableIndexedList<T> {
    // Presized to the source size, so adding every element needs no regrowth.
    val result = MutableIndexedList<T>(this.size)
    for (index in 0 until this.size) {
        result.add(this[index])
    }
    return result
}
