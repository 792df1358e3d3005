/*
 * Defines an image source that loads bytes asynchronously and names itself with a key, plus a
 * factory that picks the source type from a parameter map.
 */
package unnamed

import android.content.res.AssetFileDescriptor
import java.io.File

interface ImageSource2 {
    suspend fun loadBytes(): ByteArray
    fun getSourceKey(): String

    companion object {
        /**
         * Schema 1 is an asset found through the callback, 2 a file path, 3 raw bytes, and any
         * other or missing value a URL; suffix defaults to ".jpeg".
         */
        fun create(params: Map<String, Any>, assetFileDescriptor: (String) -> AssetFileDescriptor?): ImageSource2 {
            val suffix = (params["suffix"] as String?) ?: ".jpeg"
            val schema = (params["schema"] as? Int?:  0)
            val data = params["source"]
            return when (schema) {
                1 -> AssetSource(assetFileDescriptor((data as? String?) ?: ""), suffix)
                2 -> FileByteSource(File((data as? String?) ?: ""), suffix)
                3 -> BinarySource((data as? ByteArray?) ?: ByteArray(0), suffix)
                else -> UrlImageSource((data as? String?) ?: "", suffix)
            }
        }
    }
}
