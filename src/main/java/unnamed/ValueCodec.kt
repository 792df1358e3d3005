/*
 * Declares suspend reading and writing of typed values over okio streams, with a default value.
 */
package unnamed

import java.io.IOException
import okio.BufferedSink
import okio.BufferedSource

interface ValueCodec<T> {

    @Throws(IOException::class)
    suspend fun write(value: T, sink: BufferedSink)

    suspend fun read(source: BufferedSource): T

    val defaultValue: T
}
