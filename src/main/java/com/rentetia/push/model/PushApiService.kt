package com.rentetia.push.model

import com.rentetia.entity.SimpleResponseBean
import java.util.HashMap
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 消息推送相关的网络接口
 */
interface PushApiService {
    /**
     * 绑定推送
     *
     * @param body 绑定参数
     */
    @POST("/api/cxy/v2/common/bindPush")
    fun bindPush(@Body body: RequestBody): Observable<SimpleResponseBean<HashMap<Any, Any>>>
}
