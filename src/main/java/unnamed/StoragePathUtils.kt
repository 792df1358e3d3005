/*
 * Gives the absolute path of the public Download directory through Environment.
 */
package unnamed

import android.os.Environment

object StoragePathUtils {
    /** The public Download directory. */
    fun getDownloadPath(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
}
