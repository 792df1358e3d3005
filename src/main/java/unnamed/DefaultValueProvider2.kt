/*
 * Default-value holder whose behavior comes entirely from DefaultFactoryHolder's factory.
 */
package unnamed

internal class DefaultValueProvider2<T : Any>(
    defaultFactory: () -> T
) : DefaultFactoryHolder<T>(defaultFactory)
