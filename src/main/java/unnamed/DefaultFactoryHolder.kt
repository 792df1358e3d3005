/*
 * Abstract base that keeps a factory producing default values of type T.
 */
package unnamed

abstract class DefaultFactoryHolder<T>(val defaultFactory: () -> T)
