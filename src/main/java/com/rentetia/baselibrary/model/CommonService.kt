/*
 * Retrofit call that posts a prebuilt trace body and emits the server's reply as an untyped map.
 */
package com.rentetia.baselibrary.model

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable

interface CommonService {
    @POST("/api/cxy/v2/common/trace")
    fun reportTrace(@Body body:RequestBody):Observable<SimpleResponseBean<Map<String,Any>>>

}
