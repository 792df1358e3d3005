/*
 * Holds one file's path, name, uri, size and raw bytes. Instances come either from the constructor
 * or from a chained Builder whose setters write public fields and return the same builder. toMap
 * flattens the values into a string-keyed map.
 */
package unnamed

import android.net.Uri

/**
 * 文件信息类，封装了文件路径,文件名,文件字节等参数
 * @property path 文件路径
 * @property name 文件名称
 * @property uri 文件uri
 * @property size 文件大小
 * @property bytes 文件字节数据
 */
class FileInfo(val path: String?, val name: String?, val uri: Uri?, val size: Long, val bytes: ByteArray?) {
    class Builder {
        @JvmField
        var path: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var uri: Uri? = null
        /**
         * Size stays 0 when setSize is never called.
         */
        @JvmField
        var size: Long = 0L
        @JvmField
        var bytes: ByteArray? = null

        fun setPath(path: String?): Builder {
            this.path = path
            return this
        }

        fun setName(name: String?): Builder {
            this.name = name
            return this
        }

        fun setUri(uri: Uri?): Builder {
            this.uri = uri
            return this
        }

        fun setSize(size: Long): Builder {
            this.size = size
            return this
        }

        /**
         * Unlike the other setters, this one takes only a non-null array, though the field starts
         * as null.
         */
        fun setBytes(bytes: ByteArray): Builder {
            this.bytes = bytes
            return this
        }

        fun build(): FileInfo {
            return FileInfo(path, name, uri, size, bytes)
        }
    }

    /**
     * The "identifier" entry uses uri.toString(), so a null uri is stored as the text "null", not
     * as a null value.
     */
    fun toMap(): HashMap<String, Any?> {
        return hashMapOf(
            "path" to path,
            "name" to name,
            "size" to size,
            "bytes" to bytes,
            "identifier" to uri.toString()
        )
    }
}
