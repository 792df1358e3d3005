/*
 * Reads a whole file into memory on the io dispatcher, keyed by the suffix it is constructed with.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.BufferedSource
import okio.buffer
import okio.source

class FileByteSource(
    private val source: Any,
    private val suffix: String
) : ImageSource2 {
    private val file: File
    override fun getSourceKey(): String {
        return suffix
    }

    /**
     * Missing files and I/O errors both yield an empty array, so callers cannot tell them apart
     * from an empty file.
     */
    override suspend fun loadBytes(): ByteArray {
        return runInContext(AppDispatchers.io()) {
            var source: BufferedSource? = null
            try {
                source = file.source().buffer() // 使用okio库读取文件内容
                source.readByteArray()
            } catch (e: FileNotFoundException) {
                byteArrayOf() // 文件未找到，返回一个空的byte数组
            } catch (e: IOException) {
                byteArrayOf() // 发生I/O错误，返回一个空的byte数组
            } finally {
                // Runs on success and on both caught errors.
                source?.close() // 确保在任何情况下都关闭source
            }
        }
    }

    fun getSource(): Any {
        return source
    }

    init {
        // Rejects any source that is not a File with IllegalArgumentException naming its class.
        require(
            getSource() is File,
            { "source should be File but it's " + getSource().javaClass.name })
        file = getSource() as File
    }
}
