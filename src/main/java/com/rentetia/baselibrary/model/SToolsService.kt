/*
 * Retrofit calls for the widget list and for liking a widget; each posts a prebuilt body and emits
 * a wrapped reply as an Observable.
 */
package com.rentetia.baselibrary.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable

interface SToolsService {
    @POST("/api/cxy/v2/widget/widgetList")
    fun loadSmallList(@Body body:RequestBody):Observable<SimpleResponseBean<CommonListBean<SmallToolsBean>>>

    /**
     * The reply is an untyped map rather than a bean.
     */
    @POST("/api/cxy/v2/widget/widgetLike")
    fun widgetLike(@Body body:RequestBody):Observable<SimpleResponseBean<Map<String,Any>>>
}
