/*
 * Loads image bytes with an HTTP GET on the IO dispatcher, using the source string as the URL.
 */
package unnamed

import android.util.Log

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 文件：基于url的资源
 */
internal class UrlImageSource(val source: Any, private val suffix: String) : ImageSource2 {

    private var url: String

    /**
     * A non-String source fails at construction, and the message names the class it actually had.
     */
    init {
        if (source is String) {
            url = source
        } else {
            throw IllegalArgumentException("source should be String but it's " + source.javaClass.name)
        }
    }

    override suspend fun loadBytes() = withContext(Dispatchers.IO) {
        // A new client is built for every load.
        val client = OkHttpClient.Builder().build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        try {
            // use closes the response. A non-success status or a missing body gives an empty
            // array.
            client.newCall(request).execute().use { response ->
                val body = response.body
                if (response.isSuccessful && body != null) {
                    body.bytes()
                } else {
                    ByteArray(0)
                }
            }
        } catch (e: IOException) {
            // An IOException is logged and gives an empty array. An exception thrown while
            // building the request is outside the try and propagates.
            Log.w("Fluwx", "reading file from $url failed")
            ByteArray(0)
        }

    }

    /**
     * The key is the suffix given at construction, not the URL.
     */
    override fun getSourceKey(): String {
        return suffix
    }

}
