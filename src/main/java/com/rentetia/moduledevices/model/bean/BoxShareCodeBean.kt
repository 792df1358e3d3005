/*
 * Holds a share code and its expiry time, defaulting to an empty code and a zero time.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class BoxShareCodeBean (
    //分享码
    var shareCode: String = "",
    //过期时间
    var expiredTime:Long = 0L,
    ):Serializable {

    /**
     * Two beans are equal only when both the code and the expiry match, so the same code with a
     * new expiry counts as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxShareCodeBean) return false
        if (shareCode != other.shareCode) return false
        if (expiredTime != other.expiredTime) return false
        return true
    }

    override fun hashCode(): Int {
        var result = shareCode.hashCode()
        result = 31 * result + expiredTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxShareCodeBean(shareCode=$shareCode, expiredTime=$expiredTime)"
    }
}
