/*
 * Binds GroupInfoBean rows to the m_group_item_mine_group_list layout through
 * MineGroupItemViewHolder, passing the adapter-wide radius and flags into each bind. Changing a
 * flag affects only rows bound afterwards.
 */
package com.rentetia.m.group.module.minegroup.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.DensityUtils

class MineGroupAdapter(
        list: List<GroupInfoBean>) : BaseQuickAdapter<GroupInfoBean, BaseViewHolder>(
        R.layout.m_group_item_mine_group_list, list) {
    var radius = DensityUtils.dp2px(4f)
    var hasTopLabel = false
    var hasMoreAction = true

    /**
     * Every row is created as a MineGroupItemViewHolder, and the cast in convert depends on that.
     */
    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val v = getItemView(layoutResId, parent)
        return MineGroupItemViewHolder(v)
    }

    override fun convert(helper: BaseViewHolder, item: GroupInfoBean?) {
        item?: return
        val itemViewHolder = helper as MineGroupItemViewHolder
        itemViewHolder.bind(item, radius, hasTopLabel, hasMoreAction)
    }
}
