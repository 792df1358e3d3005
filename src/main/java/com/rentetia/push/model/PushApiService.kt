package com.rentetia.push.model

import com.rentetia.baselibrary.model.bean.SimpleResponseBean
import java.util.HashMap
import okhttp3.RequestBody
import io.reactivex.Observable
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
    fun bindPush(@inr body: RequestBody): Observable<SimpleResponseBean<HashMap<Any, Any>>>
}
