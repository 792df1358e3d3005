/*
 * Pairs a parsed URI with its opened asset file descriptor as image-source metadata.
 */
package unnamed

import android.content.res.AssetFileDescriptor

internal class AssetUriDescriptor(
    val uri: UriComponents,
    val fileDescriptor: AssetFileDescriptor,
) : ImageSource.Metadata()
