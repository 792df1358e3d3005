/*
 * Holds firmware update metadata, including version, download URL, force flag, description lines
 * and voice files, and is passed around as Serializable. Two beans are equal whenever their id and
 * dn match, even if their versions or URLs differ.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class FirmwareInfoBean(
    val id: String = "",
    val name: String = "",
    val type: Int = 1,                 // 固件类型
    var dn: String = "",
    val subType:List<SubTypeInfo>? = null,
    val versionNumber: String = "",    // 版本号
    val downloadUrl: String = "",      // 固件二进制文件连接
    val isForce: String = "",          // 是否强制更新
    val updateDescription: List<String>? = null,  //更新说明

    var otaVer: String? = "",
    val voiceModel: String = "",
    val voiceBinFileName: String = "",
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals this class.
        if (other?.javaClass != javaClass) return false

        other as FirmwareInfoBean

        if (id != other.id) return false
        if (dn != other.dn) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses only id and dn, the same fields equals checks, so equal beans always hash alike.
        var result = id.hashCode()
        result = 31 * result + dn.hashCode()
        return result
    }
}
