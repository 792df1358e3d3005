package unnamed

import com.google.gson.JsonObject
import okhttp3.RequestBody

interface LotteryContentApi {
    /**
     * Returns raw JSON, so callers read the fields themselves.
     */
    @ApiPath(value = "api/rest/lottery/abtest/getContents")
    suspend fun getContents(
        @oy0 body: RequestBody
    ): JsonObject
}
