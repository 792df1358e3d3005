/*
 * Stores cache entries on disk through a DiskLruCache and exposes them as DiskCache snapshots and
 * editors. Each caller key is hashed to a SHA-256 hex string before it reaches the underlying
 * cache. Every entry holds two files, metadata at index 0 and data at index 1. EditorImpl and
 * SnapshotImpl wrap the underlying editor and snapshot, map their metadata and data paths to those
 * indexes, and turn into each other on commitAndOpenSnapshot and openEditor.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * A [DiskCache] backed by a [DiskLruCache].
 */
class OkioDiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupCoroutineContext: CoroutineContext,
) : DiskCache {

    /**
     * valueCount of ENTRY_COUNT (2) gives each entry exactly the two file slots that
     * METADATA_INDEX and DATA_INDEX address.
     */
    private val cache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        cleanupCoroutineContext = cleanupCoroutineContext,
        maxSize = maxSize,
        appVersion = VERSION,
        valueCount = ENTRY_COUNT,
    )

    override fun get(key: String): DiskCache.Snapshot? {
        // Returns null when the hashed key has no readable entry; otherwise wraps the snapshot,
        // which the caller releases through close.
        return cache[hashKey(key)]?.let(OkioDiskCache::SnapshotImpl)
    }

    override fun edit(key: String): DiskCache.Editor? {
        return cache.edit(hashKey(key))?.let(::EditorImpl)
    }

    /**
     * Hashing gives every key a fixed 64-character lowercase hex name, whatever the length or
     * characters of the caller's key.
     */
    private fun hashKey(key: String): String {
        return key.encodeUtf8().sha256().hex()
    }

    private class EditorImpl(private val editor: DiskLruCache.Editor) : DiskCache.Editor {

        override val metadata: Path
            get() = editor.path(METADATA_INDEX)

        override val data: Path
            get() = editor.path(DATA_INDEX)

        override fun commitAndOpenSnapshot(): DiskCache.Snapshot? {
            // A null from commitAndGet passes through as a null snapshot.
            return editor.commitAndGet()?.let(OkioDiskCache::SnapshotImpl)
        }

        override fun abort() {
            editor.abort()
        }
    }

    private class SnapshotImpl(private val snapshot: DiskLruCache.Snapshot) : DiskCache.Snapshot {

        override val metadata: Path
            get() = snapshot.path(METADATA_INDEX)

        override val data: Path
            get() = snapshot.path(DATA_INDEX)

        override fun openEditor(): DiskCache.Editor? {
            return snapshot.edit()?.let(OkioDiskCache::EditorImpl)
        }

        override fun close() {
            snapshot.close()
        }
    }

    companion object {
        private const val METADATA_INDEX = 0
        private const val DATA_INDEX = 1
        private const val ENTRY_COUNT = 2
        private const val VERSION = 3
    }
}
