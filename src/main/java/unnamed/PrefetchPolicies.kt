/*
 * Builds a count-based lazy list prefetch strategy that prefetches two nested items by default.
 */
package unnamed

fun createPrefetchPolicy(
    nestedPrefetchItemCount: Int = 2
): LazyListPrefetchStrategy = CountBasedPrefetchPolicy(nestedPrefetchItemCount)
