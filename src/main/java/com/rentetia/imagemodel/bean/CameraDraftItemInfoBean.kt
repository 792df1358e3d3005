/*
 * Describes one draft image by its address, angle and circle count, with equality and hash built
 * from those three fields.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class CameraDraftItemInfoBean(
    var url: String = "",// 图片地址
    var angle: Int = 0,// 角度
    var circleAngle: Int = 0,// 圈数
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CameraDraftItemInfoBean) {
            return false
        }

        if (url != other.url) {
            return false
        }
        if (angle != other.angle) {
            return false
        }
        if (circleAngle != other.circleAngle) {
            return false
        }
        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, so url "a" (hash 97), angle 1 and circle 0
     * give (97*31+1)*31 = 93248.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + angle
        result = 31 * result + circleAngle
        return result
    }
}
