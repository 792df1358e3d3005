/*
 * Builds a bottom-sheet dialog in code. showItems makes a vertical list with one text row per
 * item, a thin divider after each row, a wider gap and a cancel row; it then sets the list as the
 * content, pins the window to the bottom at full width and shows it. Item rows only forward their
 * index to the caller's listener, while the cancel row calls the optional cancel listener and then
 * dismisses. showList, show, showMenu and setItems all delegate to showItems, so each call
 * rebuilds the rows and shows the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.rentetia.libdialog.R
import com.rentetia.libdialog.bean.LibDialogCommonItemBean

/**
 * Bottom sheet of menu rows (name and optional icon of each [LibDialogCommonItemBean]) above a
 * cancel row. A row tap hands this dialog and the row's index to the listener; closing is left to
 * the listener, as every caller dismisses it there.
 */
class BottomListDialog @JvmOverloads constructor(
    context: Context,
    @ColorRes private val textColor: Int = R.color.libdialog_textNormalColor
) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    /**
     * Null by default, in which case the cancel row only dismisses.
     */
    private var cancelListener: DialogInterface.OnClickListener? = null

    /** Called (with [DialogInterface.BUTTON_NEGATIVE]) when the cancel row is tapped, before closing. */
    fun setCancelClickListener(listener: DialogInterface.OnClickListener?) {
        cancelListener = listener
    }

    fun setOnCancelClickListener(listener: DialogInterface.OnClickListener?) = setCancelClickListener(listener)

    /** Fills the rows and shows the sheet. */
    fun showItems(items: List<LibDialogCommonItemBean?>, listener: DialogInterface.OnClickListener) {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        }
        // A null item becomes a row with empty text and no icon but keeps its index, so the index
        // passed to the listener always equals the list position.
        items.forEachIndexed { index, item ->
            root.addView(row(item?.name.orEmpty(), item?.iconId ?: 0) { listener.onClick(this, index) })
            // A divider follows every row, the last one included, before the wider gap.
            root.addView(divider(1))
        }
        root.addView(divider(8))
        root.addView(row(context.getString(android.R.string.cancel), 0) {
            // The cancel listener runs before dismiss, so the dialog is still showing when it is
            // called.
            cancelListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
            dismiss()
        })
        // Replaces any earlier content, so a second call shows only the new rows.
        setContentView(root)
        // Set after setContentView so the sheet spans the width and sits at the bottom; if window
        // is null, the defaults stay.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        show()
    }

    fun showList(items: List<LibDialogCommonItemBean?>, listener: DialogInterface.OnClickListener) = showItems(items, listener)

    /**
     * Overloads Dialog.show() with an item list; the no-argument show() is unchanged.
     */
    fun show(items: List<LibDialogCommonItemBean?>, listener: DialogInterface.OnClickListener) = showItems(items, listener)

    fun showMenu(items: List<LibDialogCommonItemBean?>, listener: DialogInterface.OnClickListener) = showItems(items, listener)

    fun setItems(items: List<LibDialogCommonItemBean?>, listener: DialogInterface.OnClickListener) = showItems(items, listener)

    private fun row(text: String, iconId: Int, onClick: () -> Unit): View {
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            this.text = text
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, textColor))
            // Sizes are given in dp and converted to pixels; at density 3, 52 dp gives a minimum
            // height of 156 px.
            minHeight = (52 * density).toInt()
            // An iconId of 0 means no icon; otherwise the drawable sits left of the text, 8 dp
            // away.
            if (iconId != 0) {
                setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
                compoundDrawablePadding = (8 * density).toInt()
            }
            setOnClickListener { onClick() }
        }
    }

    private fun divider(heightDp: Int) = View(context).apply {
        // The literal does not fit in an Int in Kotlin, so toInt keeps its 32 bits as the color
        // value.
        setBackgroundColor(0xFFF2F2F2.toInt())
        // The pixel height is floored at 1, so a 1 dp divider at density 0.75 (truncated to 0)
        // still shows one pixel.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (heightDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        )
    }
}
