package com.rentetia.libthirty.model

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent

import okhttp3.RequestBody

import unnamed.hyj
import unnamed.inr
import unnamed.inw
import unnamed.iob
import unnamed.iof
import unnamed.iol
import unnamed.iop

interface ThirtyLoginService {
    @iof(a = "api/account/unBind")
    fun unBindThirtyLogin(@inr body: RequestBody): hyj<SimpleResponseBean<Map<String, Any>>>

    /**
     * The url can be replaced per call and defaults to the WeChat userinfo endpoint; the no-cache
     * header asks for a fresh response.
     */
    @iob(a = ["Cache-Control: no-cache"])
    @inw
    fun getWxUserInfo(@iop url: String = "https://api.weixin.qq.com/sns/userinfo", @iol params: Map<String, String>): hyj<ThirtyUserInfoEvent>
}
