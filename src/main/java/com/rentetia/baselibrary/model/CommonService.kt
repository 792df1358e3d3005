package com.rentetia.baselibrary.model

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import unnamed.ApiEndpoint
import unnamed.Body
import unnamed.Observable

interface CommonService {
    /**
     * The response body is an untyped map; no bean is defined for it.
     */
    @ApiEndpoint(path = "/api/cxy/v2/common/trace")
    fun reportTrace(@Body body:RequestBody):Observable<SimpleResponseBean<Map<String,Any>>>

}
