/*
 * Picks an ImageDecoder.Source for an ImageSource on API 28 and later. A real file on the system
 * file system is tried first, then the kind of metadata. A null result means no case could build a
 * source.
 */
package unnamed

import android.graphics.ImageDecoder
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import androidx.annotation.RequiresApi
import okio.FileSystem

@RequiresApi(Build.VERSION_CODES.P)
internal fun ImageSource.createImageSource(options: Options, animated: Boolean): ImageDecoder.Source? {
    // Check for optimized ImageSource
    val file = when (fileSystem) {
        FileSystem.SYSTEM -> sourcePath?.toFile()
        else -> null
    }
    if (file != null) {
        return ImageDecoder.createSource(file)
    }

    // The metadata cases are checked in order: asset path, asset descriptor, resource, byte
    // buffer.
    return when (val metadata = metadata) {
        is FilePathParam -> {
            ImageDecoder.createSource(options.context.assets, metadata.filePath)
        }
        is AssetUriDescriptor -> {
            // The createSource overload that takes a callable needs API 29, so older devices get
            // null, as does a failed seek.
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    val source = metadata.fileDescriptor
                    // Move the descriptor to the asset's start offset before decoding.
                    Os.lseek(source.fileDescriptor, source.startOffset, OsConstants.SEEK_SET)
                    ImageDecoder.createSource { source }
                } catch (e: ErrnoException) {
                    null
                }
            } else null
        }
        is ResourceMetadata -> {
            // Only resource IDs from this app's own package are resolved; a resId from any other
            // package yields null.
            if (metadata.packageName == options.context.packageName) {
                ImageDecoder.createSource(options.context.resources, metadata.resId)
            } else {
                null
            }
        }
        is ByteBufferMetadata -> {
            // Example: an animated heap buffer on API 29 gives null, while the same buffer on API
            // 30, a still image, or a direct buffer is accepted.
            if (Build.VERSION.SDK_INT >= 30 || !animated || metadata.byteBuffer.isDirect) {
                ImageDecoder.createSource(metadata.byteBuffer)
            } else null
        }
        else -> null
    }
}
