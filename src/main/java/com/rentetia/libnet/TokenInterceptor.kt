/*
 * Passes each request down the chain and inspects successful POST replies on paths the config
 * interface does not report as open. It reads a copy of the body and looks for a JSON code of 4.
 * On a match it closes the config interface and the response, then throws TokenException with a
 * localized message. Replies that are not POST with status 200, that come from open paths, or that
 * cannot be parsed are returned unchanged, as they are when no config interface is registered.
 */
package com.rentetia.libnet

import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class TokenInterceptor(
    private val gson: Gson
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val pathUrl = request.url.toUrl().path
        if (request.method == "POST" && response.code == 200){
            val configInterface = ExtendedRetrofitClient.getConfigInterface() ?: return response
            if (configInterface.openUrl(pathUrl)){
                return response
            }
            // peekBody copies at most 1,048,576 bytes without consuming the body, so later readers
            // still get it whole; a longer body is cut short, its JSON then fails to parse, and it
            // counts as not expired.
            val responseStr = response.peekBody(1024 * 1024).string()
            if (isTokenExpired(pathUrl, responseStr)) {
                try {
                    LogUtils.e("Retrofit","tokenEx path=$pathUrl")
                    // A failure inside close() is swallowed so the TokenException below is still
                    // thrown.
                    ExtendedRetrofitClient.getConfigInterface()?.close()
                }catch (e: Exception){
                }
                // The caller never receives this response, so it is closed here before throwing.
                response.close()
                throw TokenException(message = Utils.getString(null, R.string.error_text_invalid_token))
            }
        }
        return response
    }

    private fun isTokenExpired(pathUrl: String, responseStr: String): Boolean {
        return runCatching {
            // A missing code reads as 0, so {"code":4} gives true while {"msg":"x"} gives false.
            JSONObject(responseStr).optInt("code", 0) == 4
        }.onFailure {
            LogUtils.e("Retrofit", "TokenInterceptor isTokenExpired error=$pathUrl")
        }.getOrDefault(false)
    }

}
