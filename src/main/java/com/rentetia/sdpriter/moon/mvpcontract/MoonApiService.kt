package com.rentetia.sdpriter.moon.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.sdpriter.moon.intro.MoonTextureBean

import okhttp3.RequestBody

import unnamed.hyj
import unnamed.inr
import unnamed.iof

interface MoonApiService {
    /**
     * Sends the request body to the material list path; the reply wraps a list of texture beans.
     */
    @iof(a = "/api/cxy/v2/widget/materialList")
    fun  getWidgetList(@inr body: RequestBody) : hyj<SimpleResponseBean<CommonListBean<MoonTextureBean>>>
}
