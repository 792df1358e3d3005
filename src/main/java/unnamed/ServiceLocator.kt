/*
 * Looks up values by typed key. DEFAULT holds the instance created by ServiceLocatorImpl.create().
 */
package unnamed

interface ServiceLocator {
    operator fun <T> get(key: DefaultValueHolder<T>): T

    companion object {
        val DEFAULT: ServiceLocator = ServiceLocatorImpl.create()
    }
}
