package com.rentetia.sdpriter.moon.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SimpleResponseBean
import com.rentetia.sdpriter.moon.intro.MoonTextureBean

import okhttp3.RequestBody

import io.reactivex.Observable
import unnamed.inr
import unnamed.iof

interface MoonApiService {
    /**
     * Sends the request body to the material list path; the reply wraps a list of texture beans.
     */
    @iof(a = "/api/cxy/v2/widget/materialList")
    fun  getWidgetList(@inr body: RequestBody) : Observable<SimpleResponseBean<CommonListBean<MoonTextureBean>>>
}
