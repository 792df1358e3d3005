package unnamed

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 作用：配置相关的 Retrofit API 接口定义，通过 @POST 拉取服务端配置。
 * 功能：接收请求参数 RequestBody，返回服务端配置的 JsonObject。
 */
interface ConfigApi {

    /**
     * No leading slash, so Retrofit resolves this path relative to the base URL's path.
     */
    @POST("api/cxy/v2/common/getConfig")
    suspend fun fetchConfig(
        @Body body: RequestBody
    ): JsonObject
}
