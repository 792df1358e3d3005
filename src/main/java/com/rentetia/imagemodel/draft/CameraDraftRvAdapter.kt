/*
 * Binds each draft to a row that shows its formatted time and cover image. Taps on the row and on
 * its more button go to callbacks set by the owner. The list passed to the constructor becomes the
 * adapter's data, so the owner's list and the adapter share the same items.
 */
package com.rentetia.imagemodel.draft

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraDraftInfoBean
import unnamed.DateFormatUtil
import unnamed.DraftItemBinding
import unnamed.click

class CameraDraftRvAdapter(mateList: MutableList<CameraDraftInfoBean>) :
    BaseQuickAdapter<CameraDraftInfoBean, DataBindBaseViewHolder>(R.layout.m_imagemodel_draft_item, mateList) {

    /**
     * Both callbacks stay null until set, and taps are ignored while they are null.
     */
    private var itemClickListener: ((item: CameraDraftInfoBean, position: Int) -> Unit)? = null
    private var moreClickListener: ((item: CameraDraftInfoBean, position: Int) -> Unit)? = null

    fun setMoreClickListener(listener: ((item: CameraDraftInfoBean, position: Int) -> Unit)?) {
        moreClickListener = listener
    }

    fun setItemClickListener(listener: ((item: CameraDraftInfoBean, position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    override fun convert(helper: DataBindBaseViewHolder, bean: CameraDraftInfoBean?) {
        // Null items leave the row unbound.
        bean ?: return
        bindItem(helper, bean)
    }

    fun bindItem(helper: DataBindBaseViewHolder, bean: CameraDraftInfoBean) {
        val binding = helper.getBinding() as DraftItemBinding
        // Formats the draft time with the pattern year-month-day hour:minute.
        binding.dateText.text = DateFormatUtil.format(bean.time, "yyyy-MM-dd HH:mm")
        // Loads the cover from the draft url, with -1 sizes and null for the last two arguments.
        ImageLoader.loadImage(bean.url, binding.coverImage, -1, -1, null, null)
        binding.moreText.click {
            // layoutPosition is read when the tap happens, so the index reflects rows removed
            // since binding.
            moreClickListener?.invoke(bean, helper.layoutPosition)
        }
        binding.itemLayout.click {
            itemClickListener?.invoke(bean, helper.layoutPosition)
        }
        // Applies the binding at once instead of waiting for the next frame.
        binding.executePendingBindings()
    }

}
