package com.rentetia.modulemodel.model.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * @param license 协议类型
 * @param desc 描述
 * @param icon 协议图标
 * @param nameId 协议类型名称 R.string.idString
 */
data class LicenseInfoBean(
    val license: CopyrightLicense,
    @StringRes
    val desc: Int,
    @DrawableRes
    val icon: Int,
    @StringRes
    val nameId: Int = 0
) : Serializable {
    /**
     * Resource ids are compared as plain ints, so two beans differing only in their icon or text
     * resource are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicenseInfoBean) return false

        if (license != other.license) return false
        if (desc != other.desc) return false
        if (icon != other.icon) return false
        if (nameId != other.nameId) return false

        return true
    }

    /**
     * Combines license and the three resource ids with factor 31, covering the same four fields
     * equals checks.
     */
    override fun hashCode(): Int {
        var result = license.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + nameId.hashCode()
        return result
    }

}
