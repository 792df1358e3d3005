/*
 * Declares the Retrofit endpoints for the aide module: report reasons, user and general reports,
 * feedback submission and downloading an update file. The POST calls take a prebuilt RequestBody
 * and return RxJava Observables of SimpleResponseBean. The download returns a plain Call that the
 * caller must execute.
 */
package com.rentetia.moduleaide.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface AideApiService {
    /**
     * 举报的原因列表
     * @return 原因列表响应
     */
    @POST("api/cxy/report/reportReasonList")
    fun getReportMsgList(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<ReportCategoryListBean>>>

    /**
     * 举报用户
     * @return 响应
     */
    @POST("api/model/report/user")
    fun reportUser(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 提交反馈内容
     * @return 响应
     */
    @POST("/api/cxy/feedback/feedbackCommit")
    fun submitFeedbackInfo(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * 下载新版本软件需要的更新内容
     * @return 响应
     */
    @Streaming
    @Headers("Cache-Control: public, max-age=0")
    @GET
    fun getVersionFile(@Url url: String): Call<ResponseBody>

    /**
     * 举报
     * @return 响应
     */
    @POST("api/cxy/report/report")
    fun actionReport(@Body requestBody: RequestBody): io.reactivex.Observable<SimpleResponseBean<Map<String, Any>>>
}
