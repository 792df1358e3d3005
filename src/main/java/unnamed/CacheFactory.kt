/*
 * Top-level factories that hide the concrete CachedImageSource types: one wraps an open buffered
 * source, the other a file path with an optional disk-cache key and closeable.
 */
@file:JvmName("CacheFactory")

package unnamed

import okio.BufferedSource
import okio.FileSystem
import okio.Path

fun createFromSource(
    source: BufferedSource,
    fileSystem: FileSystem,
    metadata: CachedImageSource.Metadata? = null
): CachedImageSource {
    return SourceCacheEntry(source, fileSystem, metadata)
}

fun createFromFile(
    file: Path,
    fileSystem: FileSystem,
    diskCacheKey: String? = null,
    closeable: AutoCloseable? = null,
    metadata: CachedImageSource.Metadata? = null
): CachedImageSource {
    return DiskCacheSnapshot(file, fileSystem, diskCacheKey, closeable, metadata)
}
