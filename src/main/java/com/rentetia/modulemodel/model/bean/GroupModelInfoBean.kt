/*
 * Holds a model's details: its group item, child models and space item, which can be refreshed
 * from another instance or turned into an edit bean.
 */
package com.rentetia.modulemodel.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 模型详情的数据
 * @param childs 子模型列表
 * @param secondModelCount 二级模型类型模型数量
 */
data class GroupModelInfoBean(
    @SerializedName("groupItem")
    var groupItem: GroupModelItemBean?=null,
    @SerializedName("modelList")
    val childs:List<ChildModelInfoBean> = ArrayList(),
    @SerializedName("spaceItem")
    val spaceItem: GroupModelSpaceBean?=null,
    var secondModelCount: Int? = null
): Serializable {
    fun convertInfo(info: GroupModelInfoBean){
        // Group data merges only when both sides have a group item; otherwise this group item
        // stays unchanged.
        info.groupItem?.let { groupItem?.convertInfo(it) }
        (childs as ArrayList).run {
            // Clearing first makes childs end up as exactly info.childs, in order; spaceItem and
            // secondModelCount are left untouched.
            clear()
            addAll(info.childs)
        }
    }

    // 有分组信息时由其创建，否则返回传入的 bean
    fun createEdit(bean: GroupModelEditBean? = null): GroupModelEditBean?{
        groupItem?.let { return it.createEdit() }
        return bean
    }

}
