package com.rentetia.m.group.module.media.intent

import com.rentetia.m.group.model.PostInfoBean

/**
 * Success and Failure carry the list position the detail was loaded for.
 */
sealed class LoadDetailResult {
    /**
     * 空闲状态
     */
    object Idle : LoadDetailResult()

    /**
     * 正在加载
     */
    object Loading2 : LoadDetailResult()

    /**
     * 加载成功
     */
    data class Success(val position: Int, val info: PostInfoBean) : LoadDetailResult()

    /**
     * 加载失败
     */
    data class Failure(val position: Int, val msg: Any) : LoadDetailResult()

}
