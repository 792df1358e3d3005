/*
 * Retrofit endpoint that POSTs a raw request body and returns the parsed JsonObject.
 */
package unnamed

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body

interface LotteryContentApi {
    @POST("api/rest/lottery/abtest/getContents")
    suspend fun getContents(
        @Body body: RequestBody
    ): JsonObject
}
