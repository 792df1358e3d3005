/*
 * Pairs a Coil fetcher factory with its data type; priority defaults to 0.
 */
package unnamed

import kotlin.reflect.KClass
import coil3.fetch.Fetcher

interface FetcherFactory<T: Any> {

    fun priority(): Int = 0

    fun type(): KClass<T>

    fun factory(): Fetcher.Factory<T>
}
