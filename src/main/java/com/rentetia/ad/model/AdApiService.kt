package com.rentetia.ad.model

import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import unnamed.ApiEndpoint
import unnamed.Body
import unnamed.Observable

/**
 * Both endpoints return the same list envelope of AdInfoBean, so ads and activities share one item
 * type.
 */
interface AdApiService{
    @ApiEndpoint(path = "/api/cxy/v2/advance/advanceGet")
    fun getAdInfoList(@Body body:RequestBody):Observable<SimpleResponseBean<CommonListBean<AdInfoBean>>>

    @ApiEndpoint(path = "/api/cxy/activity/activityGet")
    fun getActivityList(@Body body: RequestBody):Observable<SimpleResponseBean<CommonListBean<AdInfoBean>>>
}
