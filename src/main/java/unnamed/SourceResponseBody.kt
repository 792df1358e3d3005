/*
 * Exposes a buffered okio source as a WritableBody that drains it into a file or a sink. readAll
 * exhausts the source, so it can be written only once.
 */
package unnamed

import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

@JvmInline
internal value class SourceResponseBody(
    private val source: BufferedSource,
) : WritableBody {

    override suspend fun writeToFile(system: FileSystem, path: Path) {
        // mustCreate is false, so an existing file is overwritten; use closes the file sink even
        // if copying fails.
        system.sink(path, false).buffer().use { source.readAll(it) }
    }

    override suspend fun writeAllTo(sink: BufferedSink) {
        source.readAll(sink)
    }

    override fun close() {
        source.close()
    }
}
