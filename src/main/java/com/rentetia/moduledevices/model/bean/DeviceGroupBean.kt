/*
 * Holds one device group's name, per-status device counts and optional device list, and serves as
 * an entry in a multi-item list. Its identity rests on id alone.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 分组信息
 */
data class DeviceGroupBean(
    val id: String,
    var name: String,
    val deviceCount: Int,
    val idleCount: Int,
    val printingCount: Int,
    val printSuccessCount: Int,
    val printFailedCount: Int,
    val offlineCount: Int,
    val printSuspendCount: Int,
    val printStopCount: Int,
    val readyCount: Int,
    val runningCount: Int,
    val deviceList: MutableList<DeviceBoxInfoBean>? = null
) : MultiItemEntity, Serializable {
    /**
     * Only id is compared, so two copies of one group with different names, counts or lists are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass)return false

        other as DeviceGroupBean

        if (id != other.id) return false

        return true
    }

    /**
     * Returns the fixed type 2, which tells this entry apart from other item types in the
     * multi-item adapter.
     */
    override fun getItemType(): Int {
        return 2
    }

    /**
     * Hashes id only, matching equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
