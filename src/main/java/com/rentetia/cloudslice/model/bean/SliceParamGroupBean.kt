/*
 * Holds one model's slicing settings (device, material, transform, coordinates, parameter lists
 * and a string key-value map) as a serializable bean. cloneData, reset and update each rebuild
 * kvParams as a new HashMap filled from the source, so later puts never reach the source's map.
 * When this object's device type equals SliceType.DLP.v, material and params are not copied.
 * isDefault checks the keyed params against defaults.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class SliceParamGroupBean(
    var device: DeviceTypeInfoBean? = null,
    var material: MaterialBean? = null,
    var transformMatrix: MutableList<Float> = mutableListOf(),
    var sliceParam: SliceParamBean? = null,
    var dlpSliceParam: LcdOtherParamsBean? = null,
    var isNewSlice: Boolean = false, // 是否需要重新切片
    var x: Float = 0f,
    var y: Float = 0f,
    var z: Float = 0f,
    var params: ArrayList<CommonSliceParams>? = null,
    var kvParams: HashMap<String, String>? = null,
    var multiColor: ArrayList<MultiColor>? = null,
) : Serializable {
    /**
     * 复制 kvParams，非 DLP 设备时同时复制 material
     */
    fun cloneData(): SliceParamGroupBean {
        val cloneData = SliceParamGroupBean()
        cloneData.kvParams = HashMap()
        kvParams?.forEach { (key, value) ->
            cloneData.kvParams?.put(key, value)
        }
        // The DLP check reads this object's device; the clone never gets a device, so its own
        // device stays null.
        if (device?.type == SliceType.DLP.v) {
            return cloneData
        }
        // The clone gets its own MaterialBean, left empty when the source material is null.
        cloneData.material = MaterialBean().apply { material?.let { update(it) } }
        return cloneData
    }

    val kvMap: HashMap<String, String>
        get() {
            // Creates and stores the map on first access, so callers can put into kvMap and it
            // never returns null.
            if (kvParams == null) kvParams = HashMap()
            return kvParams!!
        }


    /**
     * 判断参数是否都与默认值一致
     */
    fun isDefault(netDefaultMap: HashMap<String, SPDefaultChildren>): Boolean {
        params?.forEach {
            val key = it.key
            if (key.isNullOrBlank()) return@forEach
            var mDefaultChild: SPDefaultChildren? = netDefaultMap[key]
            if (mDefaultChild == null) {
                // Falls back to SpeedInfoBean's lookup when the passed map has no entry.
                mDefaultChild = SpeedInfoBean.findDefaultChild(it.key ?: "")
            }
            // A param with no default anywhere never counts as different, so null or empty params
            // return true.
            if (mDefaultChild != null) {
                if (it.convertValue() != mDefaultChild) return false
            }
        }
        return true
    }

    fun reset(defaultP: SliceParamGroupBean?) {
        // With a null defaultP this still clears the map.
        kvParams = HashMap()
        defaultP?.kvParams?.forEach { (key, value) ->
            kvParams?.put(key, value)
        }
    }

    fun update(defaultP: SliceParamGroupBean?) {
        // Unlike reset, a null source leaves everything unchanged.
        if (defaultP == null) return
        kvParams = HashMap()
        defaultP.kvParams?.forEach { (key, value) ->
            kvParams?.put(key, value)
        }
        if (device?.type == SliceType.DLP.v) {//处理dlp
            return
        } else {
            // Material is shared by reference, not copied as in cloneData; params are rebuilt with
            // only key and value.
            material = defaultP.material
            params = ArrayList<CommonSliceParams>().apply {
                defaultP.params?.forEach {
                    add(CommonSliceParams(key = it.key, value = it.value))
                }
            }
        }
    }
}
