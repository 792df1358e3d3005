/*
 * Draws round color swatches from color strings, each sized to itemSize pixels, and shows a check
 * only on the row at selectedPosition.
 */
package com.rentetia.modulemodel.module.addgroup.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulemodel.R

class ModelColorAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {

    /**
     * Width and height in pixels of each swatch; convert uses half of it as the corner radius, so
     * the card is a circle.
     */
    var itemSize = 0

    /**
     * 选中位置
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        val colorItem = helper.getView<ConstraintLayout>(R.id.colorItem)
        colorItem.layoutParams.width = itemSize
        colorItem.layoutParams.height = itemSize

        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // strings it cannot parse.
        helper.getView<View>(R.id.colorView).setBackgroundColor(Color.parseColor(item))
        val cv = helper.getView<CardView>(R.id.colorItemCv)
        cv.radius = itemSize / 2f

        val imgCheck = helper.getView<AppCompatImageView>(R.id.colorCheckIv)
        imgCheck.setImageResource(com.rentetia.ui.R.mipmap.ic_selected_solid)
        // The check compares adapterPosition, which counts header rows, with selectedPosition;
        // changing selectedPosition needs a notify before rows redraw.
        imgCheck.visibility = if (helper.adapterPosition == selectedPosition) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.colorItem)
    }
}
