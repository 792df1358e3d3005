/*
 * Lists groups in a quick adapter and binds each row through its view holder, passing the row's
 * data index, the search key, the display type and the last seen top row's position.
 */
package com.rentetia.m.group.module.grouplist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.GroupItemViewHolder
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.DensityUtils2
import unnamed.GroupItemListener

class GroupListAdapter(list: MutableList<GroupInfoBean>, var type: Int = 0) : BaseQuickAdapter<GroupInfoBean, GroupItemViewHolder>(R.layout.m_group_item_group_list, list) {
    var key: String = ""
    var topPosition = 0
    var listener: GroupItemListener? = null

    private val spacing = DensityUtils2.dp2px(4.0f)

    override fun convert(helper: GroupItemViewHolder, item: GroupInfoBean?) {
        if (item != null) {
            if(item.isTop){
                // Updated only when a top item binds, so later rows get the most recently bound
                // top item's data index plus one (adapter position 3 with 1 header gives 3).
                topPosition = helper.adapterPosition-headerLayoutCount+1
            }

            helper.bindGroupItem(helper.adapterPosition-headerLayoutCount, item, spacing, listener,key,type,topPosition)
        }
    }

}
