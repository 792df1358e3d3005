package com.rentetia.push.model

import com.rentetia.entity.SimpleResponseBean
import java.util.HashMap
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * 消息推送相关的网络接口
 */
interface PushApiService {
    /**
     * 绑定推送
     *
     * @param body 绑定参数
     */
    @iof(a = "/api/cxy/v2/common/bindPush")
    fun bindPush(@inr body: RequestBody): hyj<SimpleResponseBean<HashMap<Any, Any>>>
}
