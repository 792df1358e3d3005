package unnamed

/** Immutable empty [LongArray]. */
@PublishedApi
internal val EMPTY_LONG_ARRAY: LongArray = LongArray(0)
