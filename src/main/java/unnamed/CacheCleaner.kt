/*
 * Two cleanup operations, each returning a qy9 typed over nullable Void.
 */
package unnamed

/**
 * 通用缓存清理方法
 */
interface CacheCleaner {

    fun clearCache(): qy9<Void?>

    fun clearTempFiles(): qy9<Void?>
}
