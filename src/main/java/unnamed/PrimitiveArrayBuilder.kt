/*
 * An abstract builder contract over a buffer of type Array, exposing size, capacity growth and the
 * buffer.
 */
package unnamed

import kotlin.PublishedApi

@PublishedApi
internal abstract class PrimitiveArrayBuilder<Array> {

    abstract val size: kotlin.Int

    /**
     * The default asks for room for exactly one more element than size.
     */
    abstract fun ensureCapacity(requiredCapacity: Int = size + 1)

    abstract fun getBuffer(): Array
}
