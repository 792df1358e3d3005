/*
 * Shows a four-column drag-enabled grid over one shared items list. setData refills that list in
 * place; a tap reports the item and closes the window. Once the adapter reports a move, moved
 * stays set until the window closes, and the dismiss listener then hands back a copy of items. The
 * listener must be set through setOnFragmentBind before showing, or taps and reorders reach no
 * one.
 */
package com.rentetia.baselibrary.weight.sort

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import java.util.ArrayList
import unnamed.CategoryItem

/**
 * Drops down under [anchor] with the categories in a grid: a tap selects one, a long press drags a
 * movable one to a new place. When the window closes after a move, the new order is handed back.
 */
class CategorySortPopup(
    activity: Activity,
    private val anchor: View,
    val fromType: CategoryShortWindow.FromType
) : PopupWindow(activity) {

    interface OnCategoryWindowClickListener {
        fun onSelected(categoryId: CategoryItem)
        fun onApiDataReceived(list: ArrayList<CategoryItem>?)
    }

    private var listener: OnCategoryWindowClickListener? = null
    private val items = ArrayList<CategoryItem>()
    /**
     * The adapter is built on items itself, so setData must clear and refill this list rather than
     * replace it.
     */
    private val adapter = CategoryListAdapter(items, R.layout.m_model_category_float_item)
    /**
     * Set by onMoveStarted and cleared on dismiss, so each open of the window reports its order at
     * most once.
     */
    private var moved = false

    init {
        val recyclerView = LayoutInflater.from(activity).inflate(R.layout.m_model_popu_category, null) as DragRecycleView
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = adapter
        recyclerView.attachDragHelper()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { listener?.onSelected(it) }
            dismiss()
        }
        adapter.setDragListener(object : CategoryListAdapter.OnDragListener {
            override fun onDragStarted(dragViewHolder: BaseViewHolder?) {
                // The drag is handed to the grid only when the adapter gives a holder.
                dragViewHolder?.let { recyclerView.startDrag(it) }
            }

            override fun onMoveStarted() {
                moved = true
            }
        })
        contentView = recyclerView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and touchable outside lets a tap outside close the window, which also
        // runs the reorder report below.
        isFocusable = true
        isOutsideTouchable = true
        setOnDismissListener {
            if (moved) {
                moved = false
                // A copy is passed, so a later setData, which clears items, does not empty the
                // list the listener kept.
                listener?.onApiDataReceived(ArrayList(items))
            }
        }
    }

    fun setOnFragmentBind(listener: OnCategoryWindowClickListener) {
        this.listener = listener
    }

    /** Shows [list], with [selected] marked. */
    fun setData(selected: CategoryItem?, list: ArrayList<CategoryItem>) {
        // The selection is set before the refill so that the one notifyDataSetChanged redraws
        // both.
        adapter.setSelectedItem(selected)
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun show() {
        showAsDropDown(anchor)
    }
}
