package com.rentetia.libpicture.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libpicture.model.bean.AliyunVideoInfoBean
import com.rentetia.libpicture.model.bean.AlyBean
import okhttp3.RequestBody
import unnamed.ApiPath
import unnamed.BodyParam
import unnamed.Observable

interface ALiYunInfoService {

    @ApiPath("api/account/getAliyunInfo")
    fun getAliYunInfo(@BodyParam body: RequestBody): Observable<SimpleResponseBean<AlyBean>>

    /**
     * Returns the videoId, uploadAddress and uploadAuth, all three of which
     * AliyunVideoInfoBean.isOk requires to be non-empty.
     */
    @ApiPath("/api/cxy/common/preUploadVideo")
    fun preUploadVideo(@BodyParam body: RequestBody): Observable<SimpleResponseBean<AliyunVideoInfoBean>>
}
