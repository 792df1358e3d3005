/*
 * Carries one shot's original and live angles, along with selection, image address and upload
 * flags.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

/**
 * 相机拍摄数据
 */
data class CameraInfoBean(
    val angle: Int = 0,// 原角度
    var realAngle: Int = 0,// 实时角度
    val tempAngle: Float = 0F,
    var isSelect: Boolean = false,
    var url: String? = "",
    var isUpload: Boolean = false
) : Serializable {

    /**
     * Only angle and realAngle decide equality, so beans that differ just in tempAngle, isSelect,
     * url or isUpload compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as CameraInfoBean

        if (angle != other.angle) {
            return false
        }
        if (realAngle != other.realAngle) {
            return false
        }

        return true
    }

    /**
     * For example, angle 1 and realAngle 2 hash to 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = angle
        result = 31 * result + realAngle
        return result
    }
}
