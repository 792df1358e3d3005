/*
 * Carries what one ad needs: media URLs, link fields, dimensions, flags and optional activity
 * info. Its equals and hashCode cover all twelve constructor fields, so instances equal under
 * equals always produce the same hash.
 */
package com.rentetia.m.group.model

import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import java.io.Serializable

/**
 * 广告需要的实体
 */
data class CircleAdPostInfoBean(
    var id: String = "",
    var position: Int = 0,
    var name: String = "",
    var pictureUrl: String = "",
    var videoUrl: String = "",
    var linkType: Int = 1,
    var width: Int = 1,
    var height: Int = 1,
    var keepTime: Int = 1,
    var linkUrl: String = "",
    var isJump: Boolean = false,
    var acInfo: ActiveInfoBean? = null
):Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses is, so a null or other-typed argument returns false; acInfo is compared with its
        // own equals, and a null acInfo equals only another null.
        if (other !is CircleAdPostInfoBean) return false

        if (id != other.id) return false
        if (position != other.position) return false
        if (name != other.name) return false
        if (pictureUrl != other.pictureUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (linkType != other.linkType) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (keepTime != other.keepTime) return false
        if (linkUrl != other.linkUrl) return false
        if (isJump != other.isJump) return false
        if (acInfo != other.acInfo) return false

        return true
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash, so the order
     * of fields changes the final value.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // An Int's hashCode is the value itself, so position 3 adds 3 after the multiply.
        result = 31 * result + position.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + pictureUrl.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + linkType.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + keepTime.hashCode()
        result = 31 * result + linkUrl.hashCode()
        result = 31 * result + isJump.hashCode()
        // A null acInfo contributes 0, consistent with equals treating two null values as equal.
        result = 31 * result + (acInfo?.hashCode() ?: 0)
        return result
    }
}
