/*
 * Holds a user's share of a box: the user, their permission codes and the share time. It is
 * Serializable so it can be passed whole.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

/**
 * Box Data - Owner -> User
 *
 * */
data class BoxOwnerInfoBean(
    //用户信息
    val userInfo: SimpleUserInfo? = null,
    //对应用户操作权限
    var auths: List<Int>? = null, //默认空
    val sharedTime: Long = 0L,    //共享时间
) : Serializable {

    /**
     * Only userInfo decides equality. auths and sharedTime are ignored, so entries for one user
     * match whatever their permissions.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BoxOwnerInfoBean

        if (userInfo != other.userInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return userInfo?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BoxOwnerInfoBean(userInfo=$userInfo, auths=$auths, sharedTime=$sharedTime)"
    }
}
