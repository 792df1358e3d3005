/*
 * Binds the child items of one order into list rows, giving each row both its child and the parent
 * order for data binding. It also sets a rounded cover image and registers clicks on five views.
 * The adapter's item-child click listener receives those clicks.
 */
package com.rentetia.modulemodel.module.order.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.R.drawable
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import unnamed.ModelOrderDetailItemBinding
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean

/**
 * @ description:订单详情适配器
 */
class ModelOrderDetailAdapter(private val order: ModelOrderInfoBean?, list: List<ModelOrderChildBean>) :
    BaseQuickAdapter<ModelOrderChildBean, DataBindBaseViewHolder>(R.layout.m_model_item_order_detail_layout, list) {
    override fun convert(helper: DataBindBaseViewHolder, child: ModelOrderChildBean?) {
        child ?: return
        val itemBinding = helper.binding as? ModelOrderDetailItemBinding
        itemBinding?.setOrderChild(child)
        // An empty bean stands in for a null order, so binding expressions always get a non-null
        // order.
        itemBinding?.setOrder(order ?: ModelOrderInfoBean())
        //模型缩略图
        val coverImage = helper.getView<AppCompatImageView>(R.id.modelThumbnailIv)
        coverImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        // A null cover URL becomes an empty string, leaving the loader to show the default
        // drawable.
        ImageLoader.showRound(child.coverUrl ?: "", coverImage, 0, RoundType.ALL, drawable.bg_model_default)
        itemBinding?.executePendingBindings()
        // These ids route taps to the adapter's child-click listener. The row layout must contain
        // each id, or getView fails.
        helper.addOnClickListener(R.id.childModelLayout)
        helper.addOnClickListener(R.id.modelThumbnailIv)
        helper.addOnClickListener(R.id.downloadBtn)
        helper.addOnClickListener(R.id.sliceBtn)
        helper.addOnClickListener(R.id.printBtn)
    }

}
