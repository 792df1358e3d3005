/*
 * Watches every 200 reply, whatever its method, on paths the config interface does not mark as
 * open. It reads the body's JSON code and msg, and for code 402 it passes "code:msg" to the config
 * interface's showMessage. The response itself is always returned untouched, and any exception
 * inside the check falls back to returning it as well.
 */
package com.rentetia.libnet

import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class VersionInterceptor(
    private val gson: Gson
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val pathUrl = request.url.toUrl().path
        return runCatching {
            if (response.code == 200){
                // runCatching is inline, so this return leaves intercept directly with the
                // response.
                val configInterface = ExtendedRetrofitClient.getConfigInterface() ?: return response
                if (configInterface.openUrl(pathUrl)){
                    return@runCatching response
                }
                // This peeks a copy of at most 1 MiB, so downstream code can still read the full
                // body.
                val responseStr = response.peekBody(1024 * 1024).string()
                // A body that is not JSON yields null, so nothing is shown.
                parseVersionResponse(pathUrl, responseStr)?.let { (code, msg) ->
                    when (code) {
                        // Only 402 triggers a message; for example {"code":402,"msg":"update"}
                        // shows "402:update".
                        402 -> ExtendedRetrofitClient.getConfigInterface()?.showMessage("$code:$msg")
                    }
                }
            }
            response
        }.getOrElse {
            response
        }
    }

    private fun parseVersionResponse(pathUrl: String, responseStr: String): Pair<Int, String>? {
        return runCatching {
            val json = JSONObject(responseStr)
            // A missing field defaults to 0 or "", which matches no case above.
            json.optInt("code", 0) to json.optString("msg", "")
        }.onFailure {
            LogUtils.e("Retrofit", "VersionInterceptor version check error=$pathUrl")
        }.getOrNull()
    }

}
