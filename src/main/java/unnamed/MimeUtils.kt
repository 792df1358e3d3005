package unnamed

import android.webkit.MimeTypeMap

object MimeUtils {
    /**
     * 확장자로부터 MIME 타입을 가져옵니다.
     *
     * @param extension 파일 확장자, 예: "jpg", "png"
     * @return 해당 확장자에 해당하는 MIME 타입, 없으면 null
     */
    fun getMimeType(extension: String): String? {
        // Unknown extensions return null rather than a default type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
