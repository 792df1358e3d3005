/*
 * Shows a full-width drop-down popup listing the three comment sort orders and reports the one the
 * user taps. The list adapter is built lazily over types, and each row's checked state comes from
 * selectedType, so selectType refreshes the adapter after changing it. showAtAnchor can preselect
 * a type, sizes the popup to the space below the anchor and shows it there. Tapping a row updates
 * the selection, invokes the callback registered through setOnSelected and dismisses the popup.
 * Tapping the content root dismisses it.
 */
package com.rentetia.modulecomment.comment.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.databinding.MCommentItemFilterBinding
import unnamed.CommentShortBinding
import unnamed.ScreenUtils
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

internal class CommentShortWindow(val context: Activity) : PopupWindow(
    context,
    null,
    0,
    com.rentetia.libdialog.R.style.libdialog_listpopwindow
) {

    private var onSelected: ((CommentShortType) -> Unit)? = null

    /**
     * Sets the row order of the list; the adapter uses this list as its data.
     */
    val types = arrayListOf(
        CommentShortType.TIME,
        CommentShortType.LIKE,
        CommentShortType.REPLY
    )

    private val binding by lazy {
        CommentShortBinding.inflate(LayoutInflater.from(context))
    }

    private val adapter by lazy {
        object : BaseQuickAdapter<CommentShortType, DataBindBaseViewHolder>(R.layout.m_comment_item_filter, types) {
            override fun convert(helper: DataBindBaseViewHolder, item: CommentShortType?) {
                if (item == null) return
                (helper.binding as MCommentItemFilterBinding).apply {
                    setName(context.getString(item.titleResId))
                    // Checks only the row that matches the current selection; it is redrawn when
                    // selectType calls notifyDataSetChanged.
                    setSelected(selectedType == item)
                    executePendingBindings()
                }
            }
        }.apply {
            setOnItemClickListener { adapter, _, position ->
                val type = adapter.getItem(position) as? CommentShortType ?: return@setOnItemClickListener
                selectType(type)
                // Passes selectedType, which was just set from the tapped row, so the callback
                // receives the tapped type; nothing is called if no callback was registered.
                onSelected?.invoke(selectedType)
                dismiss()
            }
        }
    }

    /**
     * Starts at TIME and changes only through selectType, so callers can read it but cannot assign
     * it.
     */
    var selectedType = CommentShortType.TIME
        private set

    init {
        initView()
    }

    /**
     * Makes the popup touchable outside and focusable, and sets its size; a null height wraps the content.
     */
    internal fun setPopupHeight(contentViewHeight: Int? = 0) {
        isOutsideTouchable = true
        isFocusable = true
        height = contentViewHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initView() {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.recyclerView.adapter = adapter
        contentView = binding.root
        binding.root.clickWithTrigger {
            dismiss()
        }
        // Applies the touch, focus and width settings up front; showAtAnchor replaces the height
        // before each show.
        setPopupHeight()
    }

    fun setOnSelected(onSelected: (CommentShortType) -> Unit) {
        this.onSelected = onSelected
    }

    fun selectType(type: CommentShortType) {
        selectedType = type
        adapter.notifyDataSetChanged()
    }

    internal fun showAtAnchor(anchor: View, type: CommentShortType?) {
        // A null type keeps the previous selection.
        type?.let { selectType(it) }

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // Fill the space between the anchor's bottom edge and the bottom of the screen
        val currentHeight = location[1]
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        // Fills the space from the anchor's bottom edge down, less the status bar: with a 2400
        // screen, an 80 status bar, the anchor top at 600 and an anchor 100 tall, the height is
        // 2400 - 80 - 600 - 100 = 1620.
        val finalHeight = ScreenUtils2.screenHeight() - statusBarHeight - currentHeight - anchor.measuredHeight
        setPopupHeight(finalHeight)
        showAsDropDown(anchor)
    }
}
