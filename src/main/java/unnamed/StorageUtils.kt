package unnamed

import android.content.Context
import android.os.Environment

/** Paths on the shared external storage and of the disk cache. */
object StorageUtils {

    /** Root of the shared external storage, e.g. /storage/emulated/0. */
    @JvmStatic
    fun getRootPath(): String = Environment.getExternalStorageDirectory().absolutePath

    /** The public folder that the app's own folders (Model, ...) sit in: the storage root. */
    @JvmStatic
    fun getExternalDir(): String = getRootPath()

    @JvmStatic
    fun getDiskCacheDir(context: Context?, name: String): String = FileUtils.getDiskCacheDir(context, name)
}
