/*
 * Holds a BaseQuickAdapter that binds ImageIntroBean rows: each row's name text and icon come from
 * the item, while two selection markers and the name's selected state follow one comparison of
 * getSelectedPosition with the row's adapter position.
 */
package com.rentetia.sdpriter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.weights.R
import com.rentetia.weights.bean.ImageIntroBean

class PenContainerStepTwoHelper {
    companion object {
        @JvmStatic
        fun getSelectedPosition(helper: PenContainerStepTwoHelper?): Int {
            throw NullPointerException()
        }
    }

    inner class MyAdapter : BaseQuickAdapter<ImageIntroBean, BaseViewHolder>(0) {

        override fun convert(helper: BaseViewHolder, item: ImageIntroBean) {
            // setGone with true shows the view and with false hides it as GONE.
            helper.setGone(R.id.selectedView, getSelectedPosition(null) == helper.adapterPosition)
            helper.setGone(R.id.selectedIv, getSelectedPosition(null) == helper.adapterPosition)
            (helper.getView<AppCompatTextView>(R.id.nameTv))?.apply {
                text = item.name
                isSelected = getSelectedPosition(null) == helper.adapterPosition
            }
            (helper.getView<AppCompatImageView>(R.id.iconIv))?.apply {
                ImageLoader.display(item.resId, this)
            }
            // Registers a child click on itemLayout, delivered through the adapter's item-child
            // click listener.
            helper.addOnClickListener(R.id.itemLayout)
        }
    }
}
