/*
 * Retrofit service interface with POST endpoints for device details, feedback replies, log upload
 * and binding, report reasons, submission and checks, and privacy settings, plus one streaming GET
 * download. Every POST takes a prebuilt RequestBody. Suspend methods return the parsed
 * SimpleResponseBean directly, while the Observable methods hand back an RxJava stream for the
 * caller to subscribe to. downloadFile alone returns a raw Call instead of a SimpleResponseBean.
 */
package unnamed

import com.rentetia.account.model.UserPrivacyBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean
import com.rentetia.moduleaide.module.report.ReportCheckBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import retrofit2.http.Headers
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.Call

interface CommonApi {
    @POST("/api/rest/print/cluster/devices/getDeviceDetail")
    suspend fun getDeviceDetail(
        @Body body: RequestBody
    ): SimpleResponseBean<JsonObject>

    /**
     * The payload is an untyped map, so callers read fields by key.
     */
    @POST("/api/cxy/v2/feedback/reply")
    fun replyFeedback(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/v2/feedback/bindLog")
    fun bindLog(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/v2/feedback/uploadLog")
    fun uploadLog(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * Map values are nullable here, unlike the other map responses.
     */
    @POST("/api/cxy/v2/report/submitReport")
    suspend fun submitReport(@Body body: RequestBody): SimpleResponseBean<Map<String, Any?>>

    @POST("/api/cxy/v2/report/reportReasonTmls")
    suspend fun getReportReasons(@Body body: RequestBody): SimpleResponseBean<CommonListBean<ReportCategoryListBean>>

    @POST("/api/cxy/v2/report/reportCheck")
    fun checkReport(@Body body: RequestBody): Observable<SimpleResponseBean<ReportCheckBean>>

    @POST("/api/cxy/v2/user/privacySettings/get")
    suspend fun getPrivacySettings(@Body body: RequestBody): SimpleResponseBean<UserPrivacyBean>

    @POST("/api/cxy/v2/user/privacySettings/update")
    suspend fun updatePrivacySettings(@Body body: RequestBody): SimpleResponseBean<JsonElement>

    @GET
    @Headers("Cache-Control: public, max-age=0")
    @Streaming
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
