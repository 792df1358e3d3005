package com.rentetia.baselibrary.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.baselibrary.model.bean.WhiteLinkBean
import okhttp3.RequestBody
import unnamed.Endpoint
import unnamed.Request
import unnamed.RequestPayload

interface WhiteLinkService {

    /**
     * The config is requested with a caller-built body, and the response wraps a WhiteLinkBean.
     */
    @Endpoint("api/cxy/v2/common/getConfig")
    fun getWithPathBean(@RequestPayload body: RequestBody): Request<SimpleResponseBean<WhiteLinkBean>>

}
