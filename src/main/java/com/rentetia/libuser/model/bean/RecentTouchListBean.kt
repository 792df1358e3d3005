/*
 * Serializable count plus two nullable user lists, touchList and followList, both defaulting to
 * null.
 */
package com.rentetia.libuser.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class RecentTouchListBean (
    val count: Int = 0,
    var touchList: MutableList<SimpleUserInfo>? = null,
    var followList: MutableList<SimpleUserInfo>? = null)
    : Serializable
