/*
 * Renders color swatches of size itemSize, each filled from a color string in the list, with a
 * check mark on the selected swatch. setSelectedPosition only stores the position, so the caller
 * must refresh the list. Taps on the whole item register as child clicks.
 */
package com.rentetia.m.group.module.create

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R

internal class CircleColorAdapter(list: MutableList<String>, val itemSize: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_group_item_color_pick, list) {

    /**
     * -1 means no swatch shows the check mark.
     */
    private var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: String) {
        // Setting width and height to itemSize and the card radius to half of it makes each swatch
        // a circle.
        helper.getView<ConstraintLayout>(R.id.colorItem).also { view ->
            view.layoutParams.width = itemSize
            view.layoutParams.height = itemSize
        }
        helper.getView<CardView>(R.id.cardView).also { cardView ->
            cardView.radius = itemSize / 2f
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty entry.
        helper.getView<View>(R.id.colorView)
            .setBackgroundColor(Color.parseColor(item))
        val checkIv = helper.getView<AppCompatImageView>(R.id.colorCheckIv)
        checkIv.setImageResource(R.mipmap.m_group_ic_create_color)
        checkIv.visibility =
            if (helper.adapterPosition == selectedPosition) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.colorItem)

    }

    fun setSelectedPosition(index: Int) {
        selectedPosition = index
    }
}
