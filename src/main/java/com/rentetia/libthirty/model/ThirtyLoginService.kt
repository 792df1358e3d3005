/*
 * Declares Retrofit endpoints that return RxJava Observables: one posts a body to an unbind path,
 * and one fetches user info from a full URL with query parameters.
 */
package com.rentetia.libthirty.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent

import okhttp3.RequestBody

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ThirtyLoginService {
    /**
     * The path is relative to the Retrofit base URL; the caller builds the RequestBody, including
     * its media type.
     */
    @POST("api/account/unBind")
    fun unBindThirtyLogin(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @Headers("Cache-Control: no-cache")
    @GET
    fun getWxUserInfo(@Url url: String = "https://api.weixin.qq.com/sns/userinfo", @QueryMap params: Map<String, String>): Observable<ThirtyUserInfoEvent>
}
