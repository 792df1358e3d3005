package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object TempGzipHelper {
    /**
     * 判断当前的文件是否为临时文件
     *
     * @param context  [Context]
     * @param filePath  当前的文件Uri，类型支持 file:///、content://
     * @return true：为临时文件；false：不是临时文件
     */
    fun isTempFile(context: Context, filePath: String): Boolean {
        val tempDirPath = FileUtils.getDirPath(context, "temporary")
        val path = Uri.parse(filePath).path
        return if (path?.startsWith(tempDirPath!!) == true) {
           FileUtils.isFileExists(path)
        } else {
            false
        }
    }

    /**
     *
     * 压缩当前文件到临时目录
     *
     * @param context [Context]
     * @param filePath  当前的文件Uri，类型支持 file:///、content://
     * @return 临时文件的Uri
     */
    fun compressToTempUri(context: Context, filePath: Uri): String? {
        var inputStream: InputStream? = null
        var outStream: GZIPOutputStream? = null
        var tempFile: File? = null
        try {
            // From API 26 a content Uri is read through its file descriptor, wrapped so that
            // closing the stream also closes the descriptor; below that, openInputStream is used.
            inputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                when (filePath.scheme) {

                    //文件
                    ContentResolver.SCHEME_CONTENT -> {
                        val descriptor = context.contentResolver.openFileDescriptor(filePath, "r") ?: return null
                        ParcelFileDescriptor.AutoCloseInputStream(descriptor)
                    }
                    //外部文件
                    else -> {
                        // A Uri without a path becomes an empty path, which fails exists() and
                        // returns null; the finally block still runs.
                        val outputFile = File(filePath.path?:"")
                        if (!outputFile.exists()) return null
                        outputFile.inputStream()
                    }
                }
            } else if (filePath.scheme == ContentResolver.SCHEME_CONTENT) {
                context.contentResolver.openInputStream(filePath) ?: return null
            } else {
                File(filePath.path?:"").inputStream()
            }
            //临时目录文件夹
            val tempDirPath = FileUtils.getDirPath(context, "temporary")
            //临时文件
            tempFile = File(tempDirPath, String.format("%s.gz", System.currentTimeMillis()))
            //如果已经存在,则删除
            if (tempFile.exists()) tempFile.delete()
            //创建临时文件
            FileUtils.createFile(tempFile)
            //压缩
            outStream = GZIPOutputStream(FileOutputStream(tempFile))
            val buf = ByteArray(1024)//写入大小
            var len: Int = -1
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (inputStream.read(buf).also { len = it } > 0) {
                outStream.write(buf, 0, len)
            }
            inputStream.close()
            // Closing the gzip stream writes its trailer, so the file is complete before its Uri
            // is returned.
            outStream.close()
        } catch (e: Exception) {
            // 失败时删除已创建的临时文件并返回 null
            tempFile?.delete()
            // Clearing tempFile makes the method return null after a failure.
            tempFile = null
        } finally {
            try {
                inputStream?.close()
                outStream?.close()
            } catch (e: IOException) {
            }
        }
        // Null when the source could not be opened or compression failed.
        return tempFile?.let { Uri.fromFile(it).toString() }
    }

    /**
     * 删除临时文件: only a file under the "temporary" directory is deleted.
     */
    fun deleteTempFile(context: Context, filePath: String): Boolean =
        isTempFile(context, filePath) && FileUtils.deleteFile(Uri.parse(filePath).path)

    /**
     * 解压文件
     * @param srcFile 压缩文件
     * @param targetFile 解压到Local文件
     */
    fun decompressFile(srcFile: File, targetFile: File) {
        var inputGzStream: GZIPInputStream? = null
        var outStream: FileOutputStream? = null
        try {
            val inputStream = FileInputStream(srcFile)
            // If the source has no valid gzip header, the constructor throws; the plain stream is
            // closed here because inputGzStream is still null and finally would miss it.
            inputGzStream = try {
                GZIPInputStream(inputStream)
            } catch (e: Exception) {
                inputStream.close()
                throw e
            }
            outStream = FileOutputStream(targetFile)
            val buf = ByteArray(1024)//写入大小
            var num: Int = -1
            while (inputGzStream.read(buf).also { num = it } != -1) {
                outStream.write(buf, 0, num)
            }
        } catch (e: Exception) {
            // Errors are only printed, so callers cannot tell a failed or partial decompression
            // from success.
            e.printStackTrace()
        } finally {
            try {
                inputGzStream?.close()
                outStream?.close()
            } catch (e: IOException) {
            }
        }
    }

}
