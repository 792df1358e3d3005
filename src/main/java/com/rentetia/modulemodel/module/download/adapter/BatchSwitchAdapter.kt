/*
 * Binds each child model row in a batch list. It sets the entity on the row's data binding, loads
 * the cover as a rounded image with a 4 dp corner and a requested size of 135×135, and registers
 * propertyChangedCallback on the bean. Later property changes on any bound bean therefore reach
 * whatever the host put in that callback.
 */
package com.rentetia.modulemodel.module.download.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.Observable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import unnamed.ChildModelInfoBinding
import unnamed.DensityUtils

class BatchSwitchAdapter protected constructor() : BaseQuickAdapter<ChildModelInfoBean, DataBindBaseViewHolder>(R.layout.m_model_item_batch) {
    @JvmField
    var propertyChangedCallback: Observable.OnPropertyChangedCallback? = null

    override fun convert(helper: DataBindBaseViewHolder, item: ChildModelInfoBean?) {
        item?.run {
            val binding = helper.binding as? ChildModelInfoBinding
            binding?.setChildModelInfo(this)
            helper.getView<AppCompatImageView>(R.id.itemBatchFileIcon)?.run {
                // Stores the size string under the image loader's load_image_size tag key before
                // the load call, which runs right after.
                setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
                ImageLoader.showRound(coverUrl, this, DensityUtils.dpToPx(4F), RoundType.ALL, com.rentetia.baselibrary.R.drawable.bg_model_default)
            }

            // propertyChangedCallback must be assigned before the first row is bound, because the
            // non-null assertion throws otherwise.
            addOnPropertyChangedCallback(propertyChangedCallback!!)
            // 立即刷新数据
            binding?.executePendingBindings()
        }
    }
}
