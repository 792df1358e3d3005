/*
 * Binds order summaries into a list where each row shows the order through data binding, a refund
 * button, and a rounded thumbnail. BaseQuickAdapter calls convert once per visible row and hands
 * it a recycled holder, so every per-row setting is written on each call.
 */
package com.rentetia.modulemodel.module.order.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.R.drawable
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import unnamed.OrderInfoItemBinding
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean

/**
 * @ description:订单数据适配器
 */
class ModelOrderAdapter(list: List<ModelOrderInfoBean>, private val firstTopMargin: Int) :
    BaseQuickAdapter<ModelOrderInfoBean, DataBindBaseViewHolder>(R.layout.m_model_item_order_info, list) {


    override fun convert(helper: DataBindBaseViewHolder, info: ModelOrderInfoBean?) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        info ?: return
        val itemBinding = helper.binding as? OrderInfoItemBinding
        val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Non-first rows are set back to zero because a recycled view may still carry the first
        // row's margin.
        layoutParams.topMargin = if (helper.adapterPosition == 0) firstTopMargin else 0
        itemBinding?.setOrderInfo(info)
        //退款按钮的显示和隐藏
        helper.getView<View>(R.id.item_back_pay).visibility = if (info.payStatus == 5) View.VISIBLE else View.GONE
        //模型缩略图
        val coverImage = helper.getView<AppCompatImageView>(R.id.modelThumbnailIv)
        // The tag asks the image loader for a 300 by 300 size, and it must be set before
        // showRound.
        coverImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        ImageLoader.showRound(info.thumbnail, coverImage, 0, RoundType.ALL, drawable.bg_model_default)
        // Applies the bound values now rather than on the next frame, so a reused row does not
        // briefly show old data.
        itemBinding?.executePendingBindings()
    }

}
