/*
 * Declares a Retrofit call that fetches a config response wrapping a WhiteLinkBean as an RxJava
 * Observable.
 */
package com.rentetia.baselibrary.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.baselibrary.model.bean.WhiteLinkBean
import okhttp3.RequestBody
import retrofit2.http.POST
import io.reactivex.Observable
import retrofit2.http.Body

interface WhiteLinkService {

    /**
     * The caller builds the RequestBody, so its content and media type come from the caller.
     */
    @POST("api/cxy/v2/common/getConfig")
    fun getWithPathBean(@Body body: RequestBody): Observable<SimpleResponseBean<WhiteLinkBean>>

}
