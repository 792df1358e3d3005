/*
 * Holds temporary Aliyun credentials whose lifetime in seconds is counted from startTime, so
 * resetStartTime must stamp it before isInvalid is checked.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

/**
 * @desc:alyDataBean
 */
data class ALiYunInfoBean(
    var accessKeyId: String = "",
    var secretAccessKey: String = "",
    var sessionToken: String = "",
    var lifeTime: Long = 0,// 有效期--秒
    var expiredTime: String = "",// 阿里云有效期时间
) : Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var startTime:Long = 0 //有效期开始时间

    val isOk: Boolean
        get() = sessionToken.isNotEmpty()

    fun isInvalid(): Boolean {
        val nowTime = System.currentTimeMillis()
        // True while over 20 s remain: lifeTime 3600, started 600 s ago, gives 620000 < 3600000.
        return (nowTime - startTime + 1000 * 20) < lifeTime * 1000
            //有效期时间为申请时间+lifetime
            //保险起见，小于20s的，都主动更新
    }

    override fun toString(): String {
        return "ALiYunInfoBean(accessKeyId='$accessKeyId', secretAccessKey='$secretAccessKey', sessionToken='$sessionToken', lifeTime=$lifeTime)"
    }

    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }
}
