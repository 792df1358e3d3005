/*
 * Serializable shell settings for wall thickness, top/bottom thickness and Z seam hiding, with
 * defaults 1.2, 0.6 and true.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 壳信息
 */
data class ShellInfoBean(
    var wallThickness: Float = 1.2f, //线墙厚度
    var topBottomThickness: Float = 0.6f, //顶/底厚度
    var hideZSeam: Boolean = true //是否隐藏z缝
) :Serializable {

    /**
     * Overwrites all three shell fields in place from the given instance.
     */
    fun update(shellInfoBean: ShellInfoBean) {
        hideZSeam = shellInfoBean.hideZSeam
        wallThickness = shellInfoBean.wallThickness
        topBottomThickness = shellInfoBean.topBottomThickness
    }
}
