/*
 * Retrofit interface that POSTs a caller-built body and returns ICE server data as raw JSON in
 * SimpleResponseBean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface WebRtcApi {
    @POST("/api/cxy/v2/webrtc/iceServers")
    suspend fun fetchIceServers(@Body body: RequestBody): SimpleResponseBean<JsonElement>
}
