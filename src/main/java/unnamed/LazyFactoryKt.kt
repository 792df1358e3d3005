/*
 * Top-level helper that passes a factory lambda to a new DefaultValueProvider2.
 */
package unnamed

fun <T> create(defaultFactory: () -> T): DefaultValueProvider2<T> =
    DefaultValueProvider2(defaultFactory)
