/*
 * Caches a device type's loaded G-code list and latest page number; identity rests on the device
 * type alone, so update can refresh a matched entry.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import java.io.Serializable

// 盒子-server返回的页面数据缓存信息
class CacheGCodeBean(
    var pageNum: Int = 1,// 加载的最新页码
    var keyDeviceTye: DeviceTypeInfoBean? = null,
    var valueList: ArrayList<GcodeSimpleBean?>? = null
) : Serializable {

    /**
     * Compares only keyDeviceTye, ignoring page number and list contents; two null keys are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as CacheGCodeBean
        if (keyDeviceTye != that.keyDeviceTye) return false
        return true
    }

    override fun hashCode(): Int {
        return keyDeviceTye?.hashCode() ?: 0
    }

    fun update(cacheGCodeBean: CacheGCodeBean) {
        pageNum = cacheGCodeBean.pageNum
        keyDeviceTye= cacheGCodeBean.keyDeviceTye
        valueList = cacheGCodeBean.valueList
    }
}
