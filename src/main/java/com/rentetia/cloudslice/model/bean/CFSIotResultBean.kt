/*
 * Holds CFS box data, rack filament ports and raw auto-feed lists as Serializable state.
 * getAutoList and getColorAutoList turn the untyped nested lists into typed beans each time they
 * are called. updateCfsFilament sends an update map to whichever port has the same cId, checking
 * only rackFilament and cfsList ports.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * CFS 设备箱_Iot_返回bean
 * */
data class CFSIotResultBean(
    var cfsList: ArrayList<CFSIotBean>?= null,
    var rackFilament: CFSIotPortBean?= null,
    var smartRackFilament: CFSIotPortBean?= null,
    var autoRefill: Int = 0,
    var ignoreColorAutoFeed: Int = 0,
    var same_material: List<List<Any>>?= null,      // 原始数据
    var color_same_material: List<List<Any>>?= null,
    var cfsName: String = ""
):Serializable {

    /**
     * 是否自动切换材料
     */
    fun isAutoRefill(): Boolean {
        // Either flag equal to 1 turns this on; any other value, including the default 0, means
        // off.
        return autoRefill == 1 || ignoreColorAutoFeed == 1
    }

    // 获取自动切换列表
    fun getAutoList(): ArrayList<CFSAutoBean> {
        val autoList = ArrayList<CFSAutoBean>()
        same_material?.let { list ->
            for (item in list) {
                // Indices 1 to 3 are read, so shorter entries are skipped.
                if (item.size>=4) {
                    val ports = ArrayList<String>()
                    if (item[2] is ArrayList<*>) {
                        (item[2] as ArrayList<*>).forEach {
                            ports.add(it.toString())
                        }
                    }
                    // Arguments are index 3, index 1, then the ports. A group with fewer than two
                    // ports is dropped, so ["a", "PLA", ["1A"], "g"] gives nothing.
                    if (ports.size>1) autoList.add(CFSAutoBean(item[3].toString(), item[1].toString(), ports))
                }
            }
        }
        return autoList
    }

    // 获取自动换色列表
    fun getColorAutoList(): ArrayList<ColorSameMaterial> {
        val colorSame = ArrayList<ColorSameMaterial>()
        color_same_material?.let { list ->
            for (item in list) {
                // The null check covers nulls that come in from parsed data despite the non-null
                // type.
                if (item == null || item.size < 2) continue
                val groupItem = item[0] as? List<*> ?: continue
                
                // Casting to Any? turns a null name into the text "null" instead of throwing.
                val materialName = (item[1] as Any?).toString()
                
                val items = ArrayList<ColorMaterialItem>()
                for (groupItem2 in groupItem) {
                    val innerList = groupItem2 as? List<*> ?: continue
                    // Inner lists map in order to id, color and port; lists with fewer than three
                    // elements are dropped.
                    if (innerList.size >= 3) {
                        items.add(ColorMaterialItem(
                            innerList[0].toString(), 
                            innerList[1].toString(), 
                            innerList[2].toString()
                        ))
                    }
                }
                
                // A group is added even if none of its items parsed.
                colorSame.add(ColorSameMaterial(items, materialName))
            }
        }
        return colorSame
    }

    /**
     * 更新cfs耗材
     */
    fun updateCfsFilament(params: HashMap<String, Any>?) {
        val cId = params?.get("cId")?.toString() ?: ""
        // Null params or a missing or blank cId ends here, so later params!! calls see a non-null
        // map.
        if (cId.isNullOrBlank()) return

        // 判断是否为料架耗材
        if (cId.equals(rackFilament?.cId, true)) {
            rackFilament?.updateFilament(params!!)
        } else {
            // 内循环列表
            cfsList?.forEach { cfs ->
                cfs.portList.forEach {port ->
                    if (port.cId.equals(cId, true)) {
                        // Every matching port is updated, not only the first.
                        port.updateFilament(params!!)
                    }
                }
            }
        }
    }

}
