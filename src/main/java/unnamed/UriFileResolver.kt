/*
 * Turns a picked uri into a file path and keeps no state. getPath chooses by scheme: a uri with no
 * scheme, or any scheme other than content, gives the uri's own path, and content goes to
 * getPathFromContentUri. That method maps documents of the external-storage, downloads and media
 * providers to a path or a MediaStore row. Every other content uri goes to dataColumn, which reads
 * its _data column. The remaining methods only reorder arguments and call one of these three.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * The file path a picked uri stands for (older Android, where such paths can still be opened):
 * a file uri's own path; for a content uri, the primary-storage path of an external-storage
 * document, or the MediaStore/provider `_data` column. Null when no path is known.
 */
object UriFileResolver {

    fun getPathFromFileUri(uri: Uri?, context: Context?): String? = uri?.path

    fun getPathFromContentUri(context: Context?, uri: Uri?): String? {
        if (uri == null || context == null) return null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // A document id such as "image:17" gives parts ["image", "17"]; an id with no colon
            // gives a single part.
            val parts = docId.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    return if ("primary".equals(parts[0], true) && parts.size > 1)
                        "${Environment.getExternalStorageDirectory()}/${parts[1]}" else null
                "com.android.providers.downloads.documents" -> {
                    // A "raw:" id carries the path itself:
                    // "raw:/storage/emulated/0/Download/a.stl" gives
                    // "/storage/emulated/0/Download/a.stl".
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    val id = docId.toLongOrNull() ?: return null
                    return dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id), null, null)
                }
                "com.android.providers.media.documents" -> {
                    val base = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // For "image:17" the images table is queried with _id=17. Types other than
                    // image, video and audio use the external files table.
                    return dataColumn(context, base, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
                }
            }
        }
        return dataColumn(context, uri, null, null)
    }

    /**
     * Null when the query gives no cursor, has no row, or throws, which includes a table without a
     * _data column; use closes the cursor.
     */
    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? = try {
        context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)?.use { c ->
            if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow("_data")) else null
        }
    } catch (e: Exception) {
        null
    }

    /** Any uri: by its scheme; a uri without scheme is taken as a path. */
    fun getPath(uri: Uri?, context: Context?): String? = when (uri?.scheme) {
        null -> uri?.path
        "content" -> getPathFromContentUri(context, uri)
        else -> uri.path
    }

    fun getPath(context: Context?, uri: Uri?) = getPath(uri, context)

    fun resolve(context: Context?, uri: Uri?) = getPath(uri, context)

    fun resolvePath(uri: Uri?, context: Context?) = getPath(uri, context)

    fun getFilePath(uri: Uri?, context: Context?) = getPath(uri, context)

    fun getFilePath(context: Context?, uri: Uri?) = getPath(uri, context)

    fun resolveFilePath(uri: Uri?, context: Context?) = getPathFromFileUri(uri, context)

    fun resolveContentPath(context: Context?, uri: Uri?) = getPathFromContentUri(context, uri)

    fun getContentPath(context: Context?, uri: Uri?) = getPathFromContentUri(context, uri)
}
