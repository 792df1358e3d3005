/*
 * Binds a list of strings to rows of a bottom sheet, each a text view with an optional right arrow
 * and a divider line. One row can be highlighted: selectPosition records the position and rebinds
 * every row, and convert colours the row whose position matches.
 */
package com.rentetia.libdialog.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libdialog.R

import unnamed.DensityUtils2

class BottomSheetAdapter(
        list: MutableList<String>?,
        private val context: Context,
        private val layoutId: Int = R.layout.libdialog_item_bottom_seet,
        private val hasLabel: Boolean = false,
        private val showLine: Boolean = true,
        private val arrowWidth: Int = DensityUtils2.dp2px(12f)
) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, list) {

    /**
     * Null until selectPosition is first called, so no row starts highlighted.
     */
    private var selectedPosition: Int? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<AppCompatTextView>(R.id.dialogBottomSeetTv).apply {
            text = item
            setTextColor(ContextCompat.getColor(context,
                    if (selectedPosition == null || selectedPosition != helper.adapterPosition) R.color.libdialog_textNormalColor
                    else R.color.libdialog_c00C651))
            // The arrow is sized arrowWidth square by setBounds, since setCompoundDrawables uses
            // the bounds given and does not size the drawable itself.
            val drawable = if (hasLabel) {
                ContextCompat.getDrawable(this.context, R.drawable.libdialog_svg_ic_arrow_right)!!.apply {
                    setBounds(0, 0, arrowWidth, arrowWidth)
                }
            } else null
            setCompoundDrawables(null, null, drawable, null)
        }
        // Click events for a row are raised on its bottomSheetLL container.
        helper.addOnClickListener(R.id.bottomSheetLL)
        // The divider is hidden on the row at position itemCount - 1, so with five items only the
        // first four show a line.
        helper.getView<View>(R.id.dialogBottomSheetLine).visibility = if (showLine && helper.adapterPosition != itemCount - 1)
            View.VISIBLE
        else
            View.GONE
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        // A full refresh clears the colour of the row highlighted before.
        notifyDataSetChanged()
    }
}
