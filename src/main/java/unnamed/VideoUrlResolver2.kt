/*
 * Resolves a shared video link to a playable address on a background IO coroutine. It follows
 * redirects with a GET request, then sorts the final URL by substrings of its host and path. Each
 * branch reports a type code and a URL through success on the main dispatcher, and any thrown
 * exception goes to error on that dispatcher instead. Both callbacks are read only when a result
 * is ready, so a null one means that outcome is silently dropped.
 */
package unnamed

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoUrlResolver2(val coroutineScope: CoroutineScope) {

    /**
     * Receives the type code and resolved URL; nothing is reported while it is null.
     */
    var success: ((type: String, url: String) -> Unit)? = null
    /**
     * Receives any failure from parsing the URL, connecting or reading the response code.
     */
    var error: ((error: Throwable) -> Unit)? = null

    fun resolveUrl(urlStr: String) {
        coroutineScope.launch(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlStr)
                // A non-HTTP connection casts to null, so the apply block is skipped and neither
                // callback fires.
                connection = url.openConnection() as? HttpURLConnection?
                connection?.apply {
                    requestMethod = "GET"
                    connectTimeout = 5000
                    readTimeout = 5000
                    // Sends the request so that redirects are followed before reading the final URL
                    responseCode
                    val finalUrl = this.url
                    if(finalUrl.host.contains("bilibili")) {
                        val path = finalUrl.path
                        if (path.contains("video")) {
                            // For the path "/video/BV1xx/", both removals leave "BV1xx".
                            val vid = path.replace("video", "").replace("/", "")
                            withContext(Dispatchers.Main) {
                                success?.invoke("2", "https://player.bilibili.com/player.html?bvid=${vid}&crealityType=video")
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                success?.invoke("0", finalUrl.toString())
                            }
                        }
                    } else if(finalUrl.host.contains("youku")) {
                        val path = finalUrl.path
                        if (path.contains("v_show") || path.contains("video")) {
                            // For the path "/v_show/id_ABC.html", the chain of removals leaves
                            // "ABC".
                            val vid = path.replace("v_show", "").replace("video", "").replace("/", "").replace(".html", "").replace("id_", "")
                            // A URL path holds no query, so "ABC" normally becomes
                            // "ABC?crealityType=video".
                            val playUrl = if(vid.contains("?")) "${vid}&crealityType=video" else "${vid}?crealityType=video"
                            withContext(Dispatchers.Main) {
                                success?.invoke("1", "https://player.youku.com/embed/${playUrl}")
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                success?.invoke("0", finalUrl.toString())
                            }
                        }
                    } else if (finalUrl.host.contains("youtube")) {
                        val path = finalUrl.path
                        val query = finalUrl.query
                        if (path.contains("watch")) {
                            // For a watch path whose query is blank or has no entry containing
                            // "v=", no callback is invoked.
                            if (!query.isNullOrBlank()) {
                                val vids = query.split("&")
                                var vid = vids.find { it.contains("v=") }
                                if(vid != null) {
                                    // From the query "v=abc&t=5", the split picks "v=abc", and
                                    // this line leaves "abc".
                                    vid = vid.replace("v=", "")
                                    val playUrl = if(vid.contains("?")) "${vid}&crealityType=video" else "${vid}?crealityType=video"
                                    withContext(Dispatchers.Main) {
                                        success?.invoke("3", "https://www.youtube.com/embed/${playUrl}")
                                    }
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                success?.invoke("0", finalUrl.toString())
                            }
                        }
                    } else if ((finalUrl.host.contains("vod") || finalUrl.host.contains("video")) &&
                        finalUrl.host.contains("acme")) {
                        withContext(Dispatchers.Main) {
                            success?.invoke("4", finalUrl.toString())
                        }
                    } else {
                        // Any other host is reported as type "0" with the final URL.
                        withContext(Dispatchers.Main) {
                            success?.invoke("0", finalUrl.toString())
                        }
                    }
                }
            } catch (e: Throwable) {
                // Switching to Main delivers errors on the same dispatcher as successes.
                withContext(Dispatchers.Main) {
                    error?.invoke(e)
                }
            } finally {
                // Runs after success or failure, releasing the connection only once the callback
                // has returned.
                connection?.disconnect()
            }
        }
    }
}
