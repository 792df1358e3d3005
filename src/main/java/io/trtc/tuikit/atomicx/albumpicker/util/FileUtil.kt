/*
 * Reads facts about files from content URIs and path strings: whether the reported size passes a
 * byte limit, the display name, and the lower-cased extension. Size and name come from a
 * ContentResolver query on OpenableColumns, while names without a MIME type and extensions come
 * from string slicing.
 */
package io.trtc.tuikit.atomicx.albumpicker.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import com.tencent.qcloud.tuicore.ServiceInitializer
import java.util.Locale

internal object FileUtil {

    fun isFileSizeExceedsLimit(data: Uri, maxSize: Int): Boolean {
        // Any failure, such as a missing size column or an empty cursor, is swallowed and reported
        // as not exceeding; only a size strictly above maxSize returns true.
        try {
            val cursor = ServiceInitializer.getAppContext().contentResolver.query(
                data, null, null, null, null
            )
            if (cursor != null) cursor.use {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                cursor.moveToFirst()
                val fileSizeBytes = cursor.getLong(sizeIndex)
                if (fileSizeBytes > maxSize) {
                    return true
                }
            }
        } catch (e: Exception) {
            //no need to handle exception
        }
        return false
    }


    fun getFileName(context: Context, uri: Uri): String? {
        val mimeType = context.contentResolver.getType(uri)
        if (mimeType == null) {
            return getName(uri.toString())
        } else {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) cursor.use {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // A missing display-name column or an empty result yields null.
                if (nameIndex < 0 || !cursor.moveToFirst()) {
                    return null
                }
                val displayName = cursor.getString(nameIndex)
                return displayName
            }
        }
        return null
    }

    fun getName(filePath: String?): String? {
        if (filePath == null) {
            return null
        }
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        val start: Int = filePath.lastIndexOf('/')
        return filePath.substring(start + 1)
    }

    fun getFileExtensionFromUrl(url: String): String {
        if (!TextUtils.isEmpty(url)) {
            // The fragment and query are stripped only when their mark is past index 0, so
            // a/b.PNG?x=1#y gives png.
            val fragmentIndex = url.lastIndexOf('#')
            val filenameWithoutFragment =
                if (fragmentIndex > 0) url.substring(0, fragmentIndex) else url
            val queryIndex = filenameWithoutFragment.lastIndexOf('?')
            val filename =
                if (queryIndex > 0) filenameWithoutFragment.substring(
                    0,
                    queryIndex
                ) else filenameWithoutFragment
            val index = filename.lastIndexOf('/') + 1
            val tmp = filename.substring(index)
            // A name ending in a slash, or one with no dot, yields an empty string.
            if (tmp.isNotEmpty()) {
                val dotIndex = tmp.lastIndexOf('.')
                return if (dotIndex >= 0) {
                    tmp.substring(dotIndex + 1).lowercase(Locale.getDefault())
                } else ""
            }
        }
        return ""
    }
}
