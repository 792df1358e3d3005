/*
 * Fetches the ICE server list for a device name with a JSON POST and keeps it in memory for ten
 * minutes. fetchIceServers answers from the cache when the device name matches and the entry is
 * still fresh. Otherwise it builds the body with buildRequestBody and calls the API on the IO
 * dispatcher, then switches to Main to parse the "iceServers" array, update the cache fields and
 * invoke the callback. Every failure path ends in callback(null). getIceServers returns the last
 * cached array without checking its age.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class IceServerRepository {
    // 获取到的本地缓存，10分钟后过期
    private var cachedIceServers: JSONArray? = null
    /**
     * Set only after a successful parse; the freshness check compares against it, so a failed
     * fetch leaves the old timestamp in place.
     */
    private var lastFetchTime: Long = 0L

    private val gson: Gson = Gson()
    private var jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    // 重新获取间隔是10分钟
    private var cacheDurationMillis = 10 * 60 * 1000L
    /**
     * Device name the cached list belongs to; a request for any other name skips the cache and
     * fetches again.
     */
    private var cachedDeviceName: String = ""

    /**
     * 通过协程，优先使用缓存，如果过期就重新获取
     */
    fun fetchIceServers(deviceName: String, callback: (JSONArray?) -> Unit) {
        // 如果没过期，就通知
        if (deviceName == cachedDeviceName && cachedIceServers != null && System.currentTimeMillis() - lastFetchTime < cacheDurationMillis) {
            // A cache hit calls back synchronously on the caller's thread, while the network path
            // calls back on Main.
            callback(cachedIceServers)
            return
        }

        // 过期了，就用deviceName请求接口
        CoroutineScope(Dispatchers.IO).launch {
            // Set just before the callback runs so the catch block never invokes the callback a
            // second time.
            var delivered = false
            try {
                val paramsMap = HashMap<String, Any>()
                paramsMap["deviceName"] = deviceName
                // Failures in creating the service, building the body or making the call become a
                // response bean with the transferred error code (or -1), so the Main block handles
                // them like a server reply.
                val response = runCatching {
                    val api = ExtendedRetrofitClient.createService(WebRtcApi::class.java)
                    val requestBody = buildRequestBody(paramsMap)
                    api.fetchIceServers(requestBody)
                }.getOrElse { throwable ->
                    val errorInfo = RetrofitThrowable.transferThrowable(throwable)
                    SimpleResponseBean<JsonElement>().apply {
                        code = errorInfo?.code?.v ?: -1
                        msg = errorInfo?.message ?: ""
                        result = null
                    }
                }

                withContext(Dispatchers.Main) {
                    // Error beans built in getOrElse always carry a null result, so they take the
                    // else branch.
                    if (response?.code == 0 && response.result != null) {
                        LogUtils.d("get-------get iceserver")
                        val json: String? = response.result?.asJsonObject?.toString()
                        // A null result object becomes "", which JSONObject rejects. The catch
                        // then calls back with null on the main thread.
                        val json1 = JSONObject(json ?: "")
                        // optJSONArray yields null when the key is missing or is not an array; the
                        // cache then holds null, and the next call fetches again.
                        cachedIceServers = json1.optJSONArray("iceServers")
                        cachedDeviceName = deviceName
                        lastFetchTime = System.currentTimeMillis()
                        delivered = true
                        callback(cachedIceServers)
                    } else {
                        delivered = true
                        callback(null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // For example, if JSONObject throws on the empty string, delivered is still false,
                // so the caller receives null exactly once.
                if (!delivered) withContext(Dispatchers.Main) { callback(null) }
            }
        }
    }

    /**
     * A null map is serialized as an empty JSON object; {deviceName=X} becomes {"deviceName":"X"}.
     */
    fun buildRequestBody(paramsMap: HashMap<String, Any>?): RequestBody {
        val params = paramsMap?: HashMap<String, Any>()
        val jsonParams = gson.toJson(params)
        return jsonParams.toRequestBody(jsonMediaType)
    }

    fun getIceServers(): JSONArray? {
        return cachedIceServers
    }
}
