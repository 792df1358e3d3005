/*
 * Binds each TopicInfoBean into an m_model_item_topic row through its data-binding object. On
 * search pages the row text comes from FormatUtils.highlightKeywords applied to the highlight
 * field; on other pages it shows the plain thematicName.
 */
package com.rentetia.modulemodel.module.topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.TopicInfoBean
import unnamed.FormatUtils
import unnamed.TopicInfoBinding

class TopicListAdapter(
    list: ArrayList<TopicInfoBean>,
    val pageType: String
) : BaseQuickAdapter<TopicInfoBean, DataBindBaseViewHolder>(
    R.layout.m_model_item_topic, list
) {
    private var items: ArrayList<TopicInfoBean> = list

    override fun convert(
        helper: DataBindBaseViewHolder,
        item: TopicInfoBean?
    ) {
        if (item == null) {
            return
        }
        (helper.getBinding() as? TopicInfoBinding)?.let { binding ->
            binding.topicInfo = item
            if(pageType == TopicListFragment.TYPE.SEARCH.v)
                binding.timeText?.text = FormatUtils.highlightKeywords(item.thematicNameHightlight)
            else binding.timeText?.text = item.thematicName
            // Applies the new topic to the views at once, so a recycled row does not briefly show
            // the previous item.
            binding.executePendingBindings()
        }
    }
}
