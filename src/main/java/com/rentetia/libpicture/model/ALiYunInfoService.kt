/*
 * Retrofit POST endpoints that return RxJava Observables wrapped in SimpleResponseBean: one
 * fetches Aliyun credentials as AlyBean, the other prepares a video upload.
 */
package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.AliyunVideoInfoBean
import com.rentetia.libpicture.model.bean.AlyBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable

interface ALiYunInfoService {

    @POST("api/account/getAliyunInfo")
    fun getAliYunInfo(@Body body: RequestBody): Observable<SimpleResponseBean<AlyBean>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL.
     */
    @POST("/api/cxy/common/preUploadVideo")
    fun preUploadVideo(@Body body: RequestBody): Observable<SimpleResponseBean<AliyunVideoInfoBean>>
}
