/*
 * Retrofit calls for ad and activity lists; each posts a prebuilt body and emits a wrapped list of
 * AdInfoBean as an RxJava Observable.
 */
package com.rentetia.ad.model

import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import io.reactivex.Observable

interface AdApiService{
    @POST("/api/cxy/v2/advance/advanceGet")
    fun getAdInfoList(@Body body:RequestBody):Observable<SimpleResponseBean<CommonListBean<AdInfoBean>>>

    /**
     * Activities use the same AdInfoBean list reply as ads.
     */
    @POST("/api/cxy/activity/activityGet")
    fun getActivityList(@Body body: RequestBody):Observable<SimpleResponseBean<CommonListBean<AdInfoBean>>>
}
