/*
 * Retrofit endpoints for file pre-upload and OSS configuration, each taking a raw RequestBody
 * built by the caller.
 */
package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.OssInfoBean
import com.rentetia.libpicture.model.bean.PreuploadListBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable
import retrofit2.Call

interface FileService {
    @POST("api/cxy/common/filePreUpload")
    fun filePreupload(@Body body: RequestBody): Observable<SimpleResponseBean<PreuploadListBean>>

    /**
     * Same endpoint as filePreupload, but it returns a Retrofit Call, so callers can run it
     * blocking with execute() instead of subscribing.
     */
    @POST("api/cxy/common/filePreUpload")
    fun filePreuploadSync(@Body body: RequestBody): Call<SimpleResponseBean<PreuploadListBean>>

    /**
     * The leading slash resolves against the host root, unlike the relative pre-upload path above.
     */
    @POST("/api/cxy/common/getOssInfo")
    fun getPictureConfig(@Body body: RequestBody): Observable<SimpleResponseBean<OssInfoBean>>
}
