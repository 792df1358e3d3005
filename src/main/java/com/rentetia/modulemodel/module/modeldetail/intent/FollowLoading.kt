/*
 * Follow request progress: idle, pending, or finished with the author and a message.
 */
package com.rentetia.modulemodel.module.modeldetail.intent

import com.rentetia.account.model.SimpleUserInfo

sealed class FollowLoading {
    object Idle : FollowLoading()
    object Pending : FollowLoading()
    data class HideLoading(val author: SimpleUserInfo?, val msg: Any?) : FollowLoading()
}
