package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class DeviceBoxVersionBean(
    val version: String = "",
    val url: String = "",//更新地址
    val descZh: List<String> = ArrayList(),//更新内容
    val descEn: List<String> = ArrayList(),//更新内容
    val model: String = ""
):Serializable {
    /**
     * Both version and url must be non-empty; descriptions and model are not checked.
     */
    fun isValidate():Boolean {
       return version.isNotEmpty() && url.isNotEmpty()
    }

    /** Whether this version is newer than the box's [current] one. */
    fun isUpgrade(current: String): Boolean = unnamed.VersionComparator.isNewer(version, current)
}
