/*
 * Binds image size options into list rows. The row whose adapter position equals selectedPosition
 * is drawn as selected, and each row's preview box is sized from its item's width and height.
 * Clicks on the item layout are passed on as child clicks for the host to handle.
 */
package com.rentetia.sdprinter.imageprint.size

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.sdprinter.imageprint.R
import com.rentetia.sdprinter.imageprint.view.ImageBaseInfoBean

class ImageSizeAdapter protected constructor() : BaseQuickAdapter<ImageBaseInfoBean, BaseViewHolder>(0) {

    var itemWidth = 0
    /**
     * Selection is applied only inside convert, so rows must be redrawn after this changes. For
     * example, with a value of 2, only the row at position 2 is marked selected.
     */
    var selectedPosition = 0

    public override fun convert(helper: BaseViewHolder, item: ImageBaseInfoBean?) {
        item?.let {
            val itemContainer = helper.getView<ConstraintLayout>(R.id.itemLayout)
            itemContainer.isSelected = selectedPosition == helper.adapterPosition
            val sizeTv = helper.getView<View>(R.id.sizeTv)
            sizeTv.isSelected = selectedPosition == helper.adapterPosition
            val topBu = helper.getView<View>(R.id.topBu)
            topBu.isSelected = selectedPosition == helper.adapterPosition
            helper.setText(R.id.sizeTv, it.name)

            // The item's width and height are used directly as the preview box's layout size.
            topBu.layoutParams.width = item.width
            topBu.layoutParams.height = item.height
        }
        // Every row, even one with a null item, gets the shared itemWidth. While it is still 0,
        // rows have zero width.
        helper.itemView.layoutParams.width = itemWidth
        helper.addOnClickListener(R.id.itemLayout)
    }
}
