/*
 * A single Retrofit POST endpoint whose Observable emits a SimpleResponseBean wrapping AwsBean
 * credentials.
 */
package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.AwsBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable

interface AwsInfoService {
    @POST("api/account/getAwsInfo")
    fun getAwsInfo(@Body body: RequestBody): Observable<SimpleResponseBean<AwsBean>>
}
