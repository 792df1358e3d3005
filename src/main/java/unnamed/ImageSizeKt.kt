package unnamed

/**
 * Builds a Size from two ints through dimensionOf, and compares sizes against Size.ORIGINAL.
 */
fun Size(width: Int, height: Int): Size {
        return Size(dimensionOf(width), dimensionOf(height))
    }
fun Size.isOriginal(): Boolean {
        return this == Size.ORIGINAL
    }
