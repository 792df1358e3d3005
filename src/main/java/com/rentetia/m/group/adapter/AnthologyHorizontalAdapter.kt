package com.rentetia.m.group.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.AnthologyBean

/**
 * The anthologies shown in a row above a post list (type 0), followed by the "more" entry (a
 * CommonAdapterItem of type 1).
 */
class AnthologyHorizontalAdapter(val anthologyList: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(anthologyList) {

    init {
        addItemType(0, R.layout.m_group_item_anthology_horizontal)
        addItemType(1, R.layout.m_group_item_anthology_horizontal_more)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item is AnthologyBean) {
            helper.setText(R.id.anthologyNameTv, item.name)
            ImageLoader.display(item.cover, helper.getView(R.id.anthologyIv))
        }
    }
}
