/*
 * Describes one side-menu entry with its icons, check and change flags and child parameter lists,
 * and acts as an adapter item of type 0.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * 侧边菜单项
 */
data class MenuInfoBean(
    val id: MenuItem,
    val name: Int = 0,//标题
    var iconId: Int = 0,
    var iconCheckedId: Int = 0,
    var isChecked: Boolean = false,
    //切片参数改变的标识
    var isChange: Boolean = false,
    var childList: ArrayList<ParamsUiBean> = arrayListOf(),
    var lcdChildList: ArrayList<ParamsLcdUiBean> = arrayListOf(),
    var syncChange: (() -> (Boolean))? = null,//侧边菜单参数改变，新增图片时跟随
) : Serializable, MultiItemEntity {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != MenuInfoBean::class.java) return false

        other as MenuInfoBean

        // Only id decides equality, so entries for the same menu item match whatever their check
        // state, icons, children or syncChange callback.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun getItemType(): Int {
        return 0
    }

}
