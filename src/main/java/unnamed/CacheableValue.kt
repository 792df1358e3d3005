/*
 * Pairs a value with a cacheable flag. StateCacheable reads both from a q80 on each access, while
 * FixedCacheable stores them and is cacheable by default.
 */
package unnamed

sealed interface CacheableValue : x3i<Any?> {
    val isCacheable: Boolean

    class StateCacheable(private val state: q80) : CacheableValue {
        override val isCacheable: Boolean
            get() = state.d()

        override val value: Any?
            get() = state.value
    }

    class FixedCacheable(
        override val value: Any?,
        override val isCacheable: Boolean = true
    ) : CacheableValue
}
