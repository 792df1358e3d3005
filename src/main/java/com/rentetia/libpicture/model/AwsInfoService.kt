package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.AwsBean
import okhttp3.RequestBody
import unnamed.ApiPath
import unnamed.BodyParam
import unnamed.Observable

interface AwsInfoService {
    /**
     * The AwsBean result holds an optional AwsInfoBean, so awsInfo may be null.
     */
    @ApiPath("api/account/getAwsInfo")
    fun getAwsInfo(@BodyParam body: RequestBody): Observable<SimpleResponseBean<AwsBean>>
}
