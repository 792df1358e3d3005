/*
 * AWS session credentials with region and lifetime. Equality covers only the region and the three
 * key strings, and hashing uses accessKeyId, so credentials that differ only in timing compare
 * equal.
 */
package com.rentetia.libpicture.model.bean

import android.text.TextUtils
import java.io.Serializable

data class AwsInfoBean(
    var region: String = "", // 地区
    var accessKeyId: String = "",
    var secretAccessKey: String = "",
    var sessionToken: String = "",
    var lifeTime: Long = 0, //过期时间(秒)
    var startTime: Long = 0,
) : Serializable {

    /**
     * Converts the seconds value to milliseconds, for example 900 becomes 900000.
     */
    fun getLifeTimeMillis(): Long {
        return lifeTime * 1000
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check rejects null and any other type before the cast below.
        if (javaClass != other?.javaClass) return false

        other as AwsInfoBean

        // lifeTime and startTime are left out, so refreshed timing alone does not change equality.
        if (!TextUtils.equals(region, other.region)) return false
        if (!TextUtils.equals(accessKeyId, other.accessKeyId)) return false
        if (!TextUtils.equals(secretAccessKey, other.secretAccessKey)) return false
        if (!TextUtils.equals(sessionToken, other.sessionToken)) return false

        return true
    }

    /**
     * Only accessKeyId is hashed; this stays consistent with equals because equal objects always
     * share that key.
     */
    override fun hashCode(): Int {
        return accessKeyId.hashCode()
    }

    override fun toString(): String {
        return "AwsInfoBean(region='$region', accessKeyId='$accessKeyId', secretAccessKey='$secretAccessKey', sessionToken='$sessionToken', lifeTime=$lifeTime, startTime=$startTime)"
    }


}
