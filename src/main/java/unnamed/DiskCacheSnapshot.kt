/*
 * Wraps one cached file path and its file system, opening a single buffered source on first use
 * and reusing it afterwards. Reads of the path and the source go through one lock and throw
 * IllegalStateException after close. close marks the snapshot closed and passes the open source
 * and the optional closeable to coil3.util.c helpers.
 */
package unnamed

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

internal class DiskCacheSnapshot(
    private val file: Path,
    private val fileSystem: FileSystem,
    val diskCacheKey: String,
    private val closeable: AutoCloseable?,
    private val metadata: as8.a?,
) : as8 {

    private val lock = Any()
    private var closed = false
    private var source: BufferedSource? = null

    override fun B(): FileSystem = fileSystem

    override fun G2(): Path = file()

    fun file(): Path = synchronized(lock) {
        checkNotClosed()
        file
    }

    override fun getMetadata(): as8.a? = metadata

    override fun source(): BufferedSource {
        synchronized(lock) {
            checkNotClosed()
            // The source is created lazily under the lock, so concurrent callers get the same
            // instance.
            return source ?: fileSystem.source(file).buffer().also { source = it }
        }
    }

    override fun close() {
        synchronized(lock) {
            closed = true
            source?.let { coil3.util.c.h(it) }
            closeable?.let { coil3.util.c.i(it) }
        }
    }

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }
}
