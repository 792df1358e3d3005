/*
 * Base type that holds a default built from a factory and declares an abstract resolve step.
 */
package unnamed

abstract class DefaultValueHolder<T>(defaultFactory: () -> T) {
    open val defaultHolder: hoj<T> = pq9(defaultFactory)

    abstract fun resolve(
        value: y3g<T>,
        previous: hoj<T>
    ): hoj<T>?
}
