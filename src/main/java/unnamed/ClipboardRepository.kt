/*
 * Suspending contract for reading and replacing one ClipDataWrapper clip entry.
 */
package unnamed

interface ClipboardRepository {
    suspend fun getClipEntry(): ClipDataWrapper
    suspend fun setClipEntry(clipEntry: ClipDataWrapper)
}
