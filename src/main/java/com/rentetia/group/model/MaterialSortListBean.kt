/*
 * Groups material names under one type and expands them into per-name beans.
 */
package com.rentetia.group.model

import java.io.Serializable

data class MaterialSortListBean(
    val type: Int,
    /**
     * 材质列表
     */
    val materialList: ArrayList<String>? = null
): Serializable{

    /**
     * 获取到bean数据集合
     * @return dataList 集合
     */
    fun getDataList() : ArrayList<MaterialSortBean>? {
        // A null list gives null; an empty list gives an empty result.
        materialList?.let { list ->
            return ArrayList(list.map { MaterialSortBean(type,it) })
        }
        return null
    }
}
