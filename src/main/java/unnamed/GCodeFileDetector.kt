/*
 * Finds the G-code format of a file given by a content URI. resolveLocalPath first tries a direct
 * file path, below API 26 only. Otherwise it copies the stream into the app cache, reusing an
 * earlier copy of the same size. detectGCodeFormat decompresses files that
 * GcodeFileTypes.isGzipped accepts and asks MeshUtil for the format. It then deletes the cache
 * copy and the decompressed file, but never a directly resolved path, and passes the result
 * through GcodeFileTypes.validateType.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.jni.CXJniNative
import com.rentetia.jni.MeshUtil
import com.rentetia.libutils.EglGCodeTypeIndex
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.JvmStatic

object GCodeFileDetector {
    fun resolveLocalPath(context: Context, fileUri: Uri): String {
        // On API 26 and later no direct path is tried, so the file is always read through the
        // content resolver.
        val resolvedPath = if (Build.VERSION.SDK_INT >= 26) {
            ""
        } else {
            UriFileResolver.getFilePath(context.applicationContext, fileUri) ?: ""
        }

        if (resolvedPath.isNotEmpty()) {
            return resolvedPath
        }

        var localPath = ""
        var fd: ParcelFileDescriptor? = null

        try {
            fd = context.contentResolver.openFileDescriptor(
                fileUri,
                "r"
            )

            if (fd != null) {
                val localFile = localCopyOf(fileUri)
                var copied = false

                // Reuse an earlier copy only when its size matches the source.
                if (localFile.exists()) {
                    // A copy of a different size is deleted and written again.
                    if (localFile.length() == fd.statSize) {
                        localPath = localFile.absolutePath
                        copied = true
                    } else {
                        localFile.delete()
                    }
                }

                // If creating the directory or writing fails, localPath stays empty and the caller
                // reports the format as unknown.
                if (!copied &&
                    FileUtils.createOrExistsDir(localFile.parentFile) &&
                    FileUtils.writeFileFromStream(localFile, FileInputStream(fd.fileDescriptor))
                ) {
                    localPath = localFile.absolutePath
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            fd?.close()
        }

        return localPath
    }

    /** The app's own cache copy of [fileUri], named by the MD5 of the URI. */
    private fun localCopyOf(fileUri: Uri): File = ModelFileCache2
        .resolveModelFile(String.format("local%s", FileMd5Utils.md5(fileUri.toString())), FileUtils.getFileExtension(fileUri.path))

    @JvmStatic
    fun detectGCodeFormat(context: Context, filePath: Uri): Int {
        val localFileName = resolveLocalPath(context, filePath)
        // Only the app's cache copy is deleted afterwards; a path resolved directly to the user's
        // file is left alone.
        val isLocalCopy = localFileName == localCopyOf(filePath).absolutePath
        var format: Int

        if (localFileName.isNotEmpty()) {
            CXJniNative.setLogLevel(BaseApplication.appContext, false)
            if (GcodeFileTypes.isGzipped(localFileName)) {
                // Drops the last three characters, so "/cache/a.gcode.gz" becomes
                // "/cache/a.gcode", where the decompressed file is written.
                val endIndex = localFileName.length - 3
                val unZipJNameString = localFileName.substring(0, endIndex)
                val targetFile = File(unZipJNameString)

                TempGzipHelper.decompressFile(File(localFileName), targetFile)
                if (targetFile.exists()) {
                    format = MeshUtil.checkGCodeFileFormat(targetFile.path)
                    if (isLocalCopy) FileUtils.deleteFile(localFileName)
                    FileUtils.deleteFile(targetFile)
                } else {
                    // When no decompressed file appeared, the compressed file itself is checked.
                    format = MeshUtil.checkGCodeFileFormat(localFileName)
                    if (isLocalCopy) FileUtils.deleteFile(localFileName)
                }
            } else {
                format = MeshUtil.checkGCodeFileFormat(localFileName)
                if (isLocalCopy) FileUtils.deleteFile(localFileName)
            }
        } else {
            format = EglGCodeTypeIndex.UNKNOWN.index
        }

        return GcodeFileTypes.validateType(format, localFileName)
    }
}
