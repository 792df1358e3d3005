package unnamed

import android.net.Uri

object UrlValidator {
    private const val APP_LINK_HOST = "app.example"

    /** An http(s) link to the app's own host (an Android App Link). */
    fun isAppLink(url: String): Boolean {
        if (url.isEmpty()) return false
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        val host = uri.host ?: return false
        return (uri.scheme == "https" || uri.scheme == "http") &&
            (host == APP_LINK_HOST || host.endsWith(".$APP_LINK_HOST"))
    }

    /** The file name of a download URL: its last path segment, without the query. */
    fun extractName(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return url.substringBefore('?').substringBefore('#').substringAfterLast('/')
    }
}
