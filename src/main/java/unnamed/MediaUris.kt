/*
 * Converts between MediaStore file media types and the kind codes used here (image 1, video 2,
 * audio 3, otherwise 0), picks the external content Uri for a media type, and appends a row id to
 * that Uri to build an item Uri. toMediaKind and toFileType invert each other for the three known
 * types. Unknown values fall back to 0, to MEDIA_TYPE_NONE and to DefaultContentUri respectively.
 */
package unnamed

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/**
 * 媒体 Uri 工具
 *
 * 1. MediaType -> MediaKind
 * 2. 根据类型获取媒体 Contents Uri
 * 3. 构建媒体文件 Uri
 */
object MediaUris {

    fun toMediaKind(mediaType: Int): Int {
        return when (mediaType) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> 1 // 图片
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> 3 // 音频
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> 2 // 视频
            else -> 0
        }
    }

    fun toFileType(type: Int): Int {
        return when (type) {
            1 -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            3 -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            2 -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            else -> MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
        }
    }

    fun getContentUri(mediaType: Int): Uri {
        return when (mediaType) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> DefaultContentUri.Companion.get()
        }
    }

    /**
     * For example, id 42 with MEDIA_TYPE_IMAGE yields the images external content Uri with 42
     * appended as the last path segment.
     */
    fun buildItemUri(id: Long, mediaType: Int): Uri {
        return ContentUris.withAppendedId(getContentUri(mediaType), id)
    }
}
