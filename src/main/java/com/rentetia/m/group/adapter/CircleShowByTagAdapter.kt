package com.rentetia.m.group.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostTagInfoBean

/**
 * A post's tags in one row: the post's group first (when it has one) with the group icon, then its
 * topic tags with the tag icon. Each item reports clicks on R.id.gLinear.
 */
class CircleShowByTagAdapter(data: MutableList<PostTagInfoBean>) :
    BaseQuickAdapter<PostTagInfoBean, BaseViewHolder>(R.layout.m_group_item_show_tag, data) {

    private var hasGroup = false
    private var showFirstImage = true

    /** Whether the first item is the post's group. */
    fun setHasGroup(hasGroup: Boolean) {
        this.hasGroup = hasGroup
    }

    /** Whether the first item shows its icon. */
    fun setShowFirstImage(show: Boolean) {
        showFirstImage = show
    }

    override fun convert(helper: BaseViewHolder, item: PostTagInfoBean) {
        val first = helper.adapterPosition - headerLayoutCount == 0
        val isGroup = hasGroup && first
        helper.setText(R.id.tagNameTv, item.name)
        helper.setImageResource(R.id.tagIconIv, if (isGroup) R.mipmap.m_group_circle_list_icon else R.mipmap.m_group_list_tag_icon)
        helper.setGone(R.id.tagIconIv, !first || showFirstImage)
        helper.addOnClickListener(R.id.gLinear)
    }
}
