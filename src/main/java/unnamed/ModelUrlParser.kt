package unnamed

import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads a model page link and returns its name and cover url (og:title / og:image, the name falling
 * back to <title>), or null when the page cannot be read or names neither.
 */
class ModelUrlParser {
    fun parse(url: String): Pair<String?, String?>? = try {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        val html = try {
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
        val name = meta(html, "og:title")
            ?: Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)?.trim()
        val cover = meta(html, "og:image")
        if (name.isNullOrBlank() && cover.isNullOrBlank()) null else name to cover
    } catch (e: Exception) {
        null
    }

    private fun meta(html: String, key: String): String? =
        Regex("<meta[^>]+(?:property|name)=[\"']$key[\"'][^>]*content=[\"']([^\"']*)", RegexOption.IGNORE_CASE)
            .find(html)?.groupValues?.get(1)
}
