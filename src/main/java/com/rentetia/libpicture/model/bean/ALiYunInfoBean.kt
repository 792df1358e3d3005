/*
 * Temporary Aliyun credentials. startTime is stamped locally, and isInvalid compares elapsed time
 * against lifeTime with a 20 second margin.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class ALiYunInfoBean(
    var accessKeyId: String = "",
    var secretAccessKey: String = "",
    var sessionToken: String = "",
    var lifeTime: Long = 0, //过期时间(秒)
    var expiredTime: String = "", //过期时间
) : Serializable {

    /**
     * Declared in the body, so it is left out of the generated copy, hashCode and component
     * functions; resetStartTime must be called when the credentials arrive.
     */
    var startTime: Long = 0 //开始时间(毫秒)

    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun isInvalid(): Boolean {
        // True while elapsed milliseconds plus 20000 stay below lifeTime in milliseconds; with
        // lifeTime 3600 it is true at 3570 s elapsed (3590000 < 3600000) and false at 3590 s.
        return System.currentTimeMillis() - startTime + 20 * 1000 < lifeTime * 1000
    }

    fun isOk(): Boolean {
        return sessionToken.isNotEmpty()
    }

    override fun toString(): String {
        return "ALiYunInfoBean(accessKeyId='$accessKeyId', secretAccessKey='$secretAccessKey', sessionToken='$sessionToken', lifeTime=$lifeTime)"
    }

    /**
     * Compares only the constructor fields, so copies stamped at different times still count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ALiYunInfoBean) return false

        if (accessKeyId != other.accessKeyId) return false
        if (secretAccessKey != other.secretAccessKey) return false
        if (sessionToken != other.sessionToken) return false
        if (lifeTime != other.lifeTime) return false
        if (expiredTime != other.expiredTime) return false

        return true
    }


}
