/*
 * Retrofit declaration for one POST endpoint that sends a caller-built RequestBody and emits,
 * through an RxJava Observable, MoonTextureBean items wrapped in list and response envelopes.
 */
package com.rentetia.sdpriter.moon.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.sdpriter.moon.intro.MoonTextureBean

import okhttp3.RequestBody

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MoonApiService {
    @POST("/api/cxy/v2/widget/materialList")
    fun  getWidgetList(@Body body: RequestBody) : Observable<SimpleResponseBean<CommonListBean<MoonTextureBean>>>
}
