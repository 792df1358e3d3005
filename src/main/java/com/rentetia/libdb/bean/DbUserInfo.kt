/*
 * Serializable data class for a user-info record whose equality and hashing combine userId and
 * nickName.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 *
 *@class 说明：用户信息表实体类
 *

 **/
data class DbUserInfo(
    var userId: Long,
    val nickName: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbUserInfo) return false
        if (userId != other.userId) return false
        if (nickName != other.nickName) return false
        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits, so userId 1 hashes to 1, and the result is
        // then 31 plus the nickName hash.
        var result = userId.hashCode()
        result = 31 * result + nickName.hashCode()
        return result
    }

    override fun toString(): String {
        return "DbUserInfo(userId=$userId, nickName=$nickName)"
    }


}
