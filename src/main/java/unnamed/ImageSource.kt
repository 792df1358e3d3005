/*
 * Closeable image data at an Okio file-system path, readable as a buffered source, with optional
 * metadata.
 */
package unnamed

import okio.BufferedSource
import okio.FileSystem
import okio.Path

interface ImageSource : AutoCloseable {

    val fileSystem: FileSystem

    val sourcePath: Path

    val metadata: Metadata?

    fun source(): BufferedSource

    abstract class Metadata
}
