/*
 * Sets up defaults for an image loader. It builds a coroutine scope whose uncaught exceptions go
 * to an optional logger. It registers the built-in mappers, keyers and fetchers on a component
 * registry builder. When the options allow it, it also adds fetcher and keyer factories found
 * through ServiceLoaderComponentRegistry, sorted by descending priority and with incomplete
 * entries dropped.
 */
package unnamed

import coil3.util.Logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineExceptionHandler

import okio.Path
import coil3.fetch.Fetcher

/**
 * Only delegates, so the default scope and the explicitly created scope behave the same way.
 */
internal fun createDefaultScope(logger: Logger?): CoroutineScopeProvider {
    return createScope(logger)
}

/**
 * The handler passes every uncaught exception in this scope to the supplied logger, if any.
 */
internal fun createScope(logger: Logger?): CoroutineScopeProvider {
    // The new job and the handler element are joined into one context with +, so coroutines
    // started in the scope share that job and report failures to this handler.
    return ScopeUtils.fromContext(
        JobFactory.newJob() +
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    // With a null logger the exception is dropped silently; otherwise it is logged
                    // at Error level under the tag "ImageLoader".
                    logger?.log("ImageLoader", Logger.Level.Error, null, exception)
                }
            },
    )
}

/**
 * UriComponents gets two keyers and two fetchers, added in this order; each call returns the
 * builder, which lets the chain continue.
 */
internal fun ComponentRegistryBuilder.addDefaultComponents(): ComponentRegistryBuilder {
    return this
        .addMapper(StringMapper(), String::class)
        .addMapper(OkioPathMapper(), Path::class)
        .addKeyer(UriComponentsKeyer(), UriComponents::class)
        .addKeyer(DataStringFormatter(), UriComponents::class)
        .addFetcher(UriFetcherFactory(), UriComponents::class)
        .addFetcher(ByteArrayFetcherFactory(), ByteArray::class)
        .addFetcher(DataUriFetcher.Factory(), UriComponents::class)
}

internal fun ComponentRegistryBuilder.addServiceLoaders(
    options: ImageLoader2.Options,
): ComponentRegistryBuilder {
    // When service loading is disabled the builder is returned unchanged, and no service-loader
    // lookup is passed to it.
    if (options.isServiceLoaderEnabled) {
        this.addFetcherServiceLoaders { fetcherServiceLoaderPairs() }
        this.addKeyerServiceLoaders { keyerServiceList() }
    }
    return this
}

/**
 * Sorts the discovered fetcher factories by descending priority, then keeps only those with both a
 * non-null factory and a non-null type, pairing each factory with its type.
 */
private fun fetcherServiceLoaderPairs(): List<Pair<Fetcher.Factory<Any>, KClass<out Any>>> {
    @Suppress("UNCHECKED_CAST")
    val fetcherFactories =
        ServiceLoaderComponentRegistry
            .fetcherFactories()
            .asSequence()
            .sortedWith(FetcherPriorityComparator())
            .toList() as List<FetcherFactory<Any>>

    // For example, an entry whose factory is set but whose type() returns null is dropped, while
    // the order of the remaining entries is kept.
    return fetcherFactories.mapNotNull { item ->
        val factory = item.factory
        if (factory != null) {
            val type = item.type()
            if (type != null) {
                return@mapNotNull factory to type
            }
        }
        return@mapNotNull null
    }
}

/**
 * Same ordering as the fetchers; entries whose keyer is null are left out.
 */
private fun keyerServiceList(): List<Keyer<Any>> {
    @Suppress("UNCHECKED_CAST")
    val keyerFactories =
        ServiceLoaderComponentRegistry
            .keyerFactories()
            .asSequence()
            .sortedWith(KeyerPriorityComparator())
            .toList() as List<KeyerFactory<Any>>

    return keyerFactories.mapNotNull { it.keyer }
}

private class FetcherPriorityComparator<T : Any> : Comparator<FetcherFactory<T>> {
    override fun compare(o1: FetcherFactory<T>, o2: FetcherFactory<T>): Int {
        // The arguments are swapped, so higher priorities sort first: with priorities 2 and 5, the
        // entry with 5 comes before the one with 2.
        return compareValues(o2.priority(), o1.priority())
    }
}

private class KeyerPriorityComparator<T : Any> : Comparator<KeyerFactory<T>> {
    override fun compare(o1: KeyerFactory<T>, o2: KeyerFactory<T>): Int {
        return compareValues(o2.priority(), o1.priority())
    }
}
