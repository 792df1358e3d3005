package com.rentetia.m.group.module.media.intent

import com.rentetia.m.group.model.PostInfoBean

/**
 * Has no failure case; Loaded carries the whole list.
 */
sealed class LoadState {
    //空闲状态
    object Idle : LoadState()

    //获取数据成功
    data class Loaded(val list: ArrayList<PostInfoBean>) : LoadState()

}
