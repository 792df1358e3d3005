/*
 * Data-binding helpers that connect a RecyclerView to an observable item list and add bottom
 * spacing between rows. bindAdapter builds one data-binding adapter on the first call and, on
 * later calls, only pushes new data and listeners into the existing adapter. addBottomSpacing
 * installs a single bottom-offset decoration.
 */
package com.rentetia.baselibrary.databinding

import android.graphics.Rect
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import unnamed.DensityUtils
import me.tatarka.bindingcollectionadapter2.ItemBinding

object RecycleBindingUtils {
    /**
     * 绑定列表数据与点击事件，已有适配器时只刷新数据
     */
    @JvmStatic
    fun bindAdapter(
        view: RecyclerView,
        items: ObservableArrayList<*>,
        itemView: ItemBinding<*>,
        itemListener: BaseQuickAdapter.OnItemClickListener?,
        childListener: BaseQuickAdapter.OnItemChildClickListener?,
    ) {
        // Only a BaseQuickAdapter is reused; any other adapter, or none, is replaced by a new one.
        if (view.adapter != null && view.adapter is BaseQuickAdapter<*, *>) {
            // Any exception from the casts or the refresh is swallowed, which leaves the old data
            // showing.
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val adapter = view.adapter as? BaseQuickAdapter<Any, *>
                adapter?.setNewData(items as MutableList<Any>)
                adapter?.notifyDataSetChanged()

                // Listeners are reassigned on every call, so passing null clears a listener set
                // earlier.
                adapter?.onItemClickListener = itemListener
                adapter?.onItemChildClickListener = childListener
            }
        } else {
            // itemView.layoutRes() goes to BaseQuickAdapter as the layout resource for every row.
            val type = itemView.layoutRes()
            val adapter = object :
                BaseQuickAdapter<Any, DataBindBaseViewHolder>(type, items as MutableList<Any>) {

                override fun convert(helper: DataBindBaseViewHolder, item: Any?) {
                    // A null item leaves the row's binding untouched.
                    item?.let {
                        helper.getBinding()?.apply {
                            setVariable(itemView.variableId(), it)
                            executePendingBindings()
                        }
                    }
                }
            }

            adapter.onItemClickListener = itemListener
            adapter.onItemChildClickListener = childListener

            view.adapter = adapter
        }
    }

    /**
     * 设置列表下边距
     */
    @JvmStatic
    fun addBottomSpacing(view: RecyclerView, spacing: Float?) {
        // The decoration is added only when the list has no decorations. A later call with a
        // different spacing, or a list that already has another decoration, gets no change.
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Calls Rect.set(0, 0, 0, px), so only the bottom offset is set; a null
                    // spacing gives 0 dp, which converts to 0 px.
                    outRect[0, 0, 0] = DensityUtils.dp2px(spacing ?: 0.0f)
                }
            })
        }
    }
}
