/*
 * Lists filter options, either DeviceTypeInfoBean or MaterialBean items, as text rows in a
 * caller-supplied layout. A single selectable flag is shared by all rows: convert reads it to set
 * each row's selected state and text color. setSelectable changes the flag and rebinds the list.
 */
package com.rentetia.modulecloudslice.module.gocde.list.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R as UiR

/**
 * @description 设备筛选框列表
 */
internal class DeviceFilterListAdapter(list:ArrayList<Any>,private val layoutRes:Int):BaseQuickAdapter<Any, BaseViewHolder>(layoutRes,list){
    /**
     * When false, every row is drawn unselected and greyed, whatever each item's hasSelected says.
     */
    private var selectable = true
    /**
     * Items of any other type keep the previous text and selection, but the color is still set
     * below.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        helper.getView<AppCompatTextView>(R.id.itemDTypeSortTv)?.let {tv->
            if(item is DeviceTypeInfoBean){
                tv.text = item.name
                tv.isSelected = item.hasSelected && selectable
            }else if(item is MaterialBean){
                tv.text = item.name
                tv.isSelected = item.hasSelected && selectable
            }
            // While selectable, both selected and unselected rows use textNormalColor; otherwise
            // c_FF999999.
            tv.setTextColor(ContextCompat.getColor(tv.context,if(selectable) if(tv.isSelected) UiR.color.textNormalColor else UiR.color.textNormalColor else UiR.color.c_FF999999))
        }
    }

    fun setSelectable(enable:Boolean){
        // Rebinds only on a real change, so repeating the same value costs no refresh.
        if(enable != selectable){
            selectable = enable
            notifyDataSetChanged()
        }
    }

    fun getSelectable() = selectable
}
