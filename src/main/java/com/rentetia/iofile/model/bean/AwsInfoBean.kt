/*
 * Holds a region, key pair and session token, plus a lifetime in seconds counted from startTime,
 * with hand-written equality that ignores the timing fields.
 */
package com.rentetia.iofile.model.bean

import android.text.TextUtils
import java.io.Serializable

/**
 * @desc:awsDataBean
 */
data class AwsInfoBean(
    var region: String = "",
    var accessKeyId: String = "",
    var secretAccessKey: String = "",
    var sessionToken: String = "",
    var lifeTime: Long = 0,// 有效期--秒
    var startTime: Long = 0//有效期开始时间
) : Serializable {

    /**
     * Hashes only accessKeyId, which equals also compares, so beans that compare equal share a
     * hash.
     */
    override fun hashCode(): Int {
        return accessKeyId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AwsInfoBean::class.java != other?.javaClass) return false
        other as AwsInfoBean
        // Compares string contents field by field, so beans differing only in lifeTime or
        // startTime are equal.
        return TextUtils.equals(region, other.region)
                && TextUtils.equals(accessKeyId, other.accessKeyId)
                && TextUtils.equals(secretAccessKey, other.secretAccessKey)
                && TextUtils.equals(sessionToken, other.sessionToken)
    }

    fun getLifeTimeMillis(): Long {
        // Converts seconds to milliseconds, e.g. lifeTime 900 yields 900000.
        return lifeTime * 1000
    }

    override fun toString(): String {
        return "AwsInfoBean(region='$region', accessKeyId='$accessKeyId', secretAccessKey='$secretAccessKey', sessionToken='$sessionToken', lifeTime=$lifeTime, startTime=$startTime)"
    }
}
