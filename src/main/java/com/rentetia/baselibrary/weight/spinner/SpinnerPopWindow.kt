/*
 * Builds one TextView row per item each time it is shown, so current names and selected flags
 * appear. A row tap calls the listener first, then closes the list. Width is fixed from dp at
 * construction, and height wraps the rows.
 */
package com.rentetia.baselibrary.weight.spinner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import unnamed.DensityUtils

/**
 * A drop-down list of [items] shown under an anchor view, [widthDp] wide. The selected item is
 * shown selected; a tap hands the item to [listener] and closes the list.
 */
class SpinnerPopWindow(
    private val context: Context,
    private val items: List<CommonAdapterItem>,
    private val listener: OnItemClickListener,
    private val widthDp: Float = 160f,
) : PopupWindow(context) {

    interface OnItemClickListener {
        fun onItemClick(info: CommonAdapterItem)
    }

    private val listLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        contentView = listLayout
        // Converted once here, so widthDp only takes effect through the constructor.
        width = DensityUtils.dp2px(widthDp)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    fun show(anchor: View) {
        // Clearing first keeps rows from piling up when the same window is shown again.
        listLayout.removeAllViews()
        items.forEach { item ->
            val row = TextView(context).apply {
                // A string resource in nameId wins, and name is used only when nameId is null.
                text = item.nameId?.let { context.getString(it) } ?: item.name
                isSelected = item.selected
                gravity = Gravity.CENTER_VERTICAL
                // Each row gets the same 12dp padding on all four sides.
                val padding = DensityUtils.dp2px(12)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The listener runs before dismiss, so it can still read the window's state.
                    listener.onItemClick(item)
                    dismiss()
                }
            }
            // Rows fill the popup's width, and each row's height wraps its text.
            listLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        showAsDropDown(anchor)
    }
}
