package unnamed

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface VipAbtestApi {
    /**
     * The membership tips of several entries at once; returns raw JSON, which VipTipsHelper reads.
     */
    @POST("api/rest/vip/abtest/getPopupTipsListByEntryBatch")
    suspend fun getPopupTipsListByEntryBatch(@Body body: RequestBody): JsonObject
}
