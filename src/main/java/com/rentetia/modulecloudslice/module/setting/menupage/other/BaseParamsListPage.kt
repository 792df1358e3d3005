/*
 * Provides the base for a side panel that shows a list of menu sections beside a header title,
 * keeping one selected item in sync with the list. Subclasses build the layout, supply data and
 * map between items and list positions through findPositionOf and getItemAt. Tapping a group item
 * selects it, updates the title and smooth-scrolls the list to that item's position. Manual
 * scrolling instead selects whatever item is first visible, and the scrollPending flag keeps a
 * tap-started scroll from being overridden. Callbacks and the dialog are stored here for
 * subclasses to read.
 */
package com.rentetia.modulecloudslice.module.setting.menupage.other

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.ui.R as UiR
import unnamed.AppBaseDialog
import unnamed.CsItemMenuOtherBindingBinding
import unnamed.DensityUtils2
import unnamed.ParamsListBinding

/**
 * 左侧列表基类，新增页面只需要继承此类即可快速实现
 * */
abstract class BaseParamsListPage(
    private val fragment: BaseFragment,
    private val parent: ViewGroup,
    private val layoutParams: ConstraintLayout.LayoutParams,
    ) {
    /**
     * Taken once at construction; requireContext throws if the fragment is not attached yet.
     */
    private val context: Context = fragment.requireContext()
    val binding: ParamsListBinding by lazy { ParamsListBinding.inflate(LayoutInflater.from(context)) }
    val groupAdapter: BaseQuickAdapter<MenuInfoBean, DataBindBaseViewHolder> by lazy {
        val menuAdapter = object : BaseQuickAdapter<MenuInfoBean, DataBindBaseViewHolder>(
            R.layout.m_cs_item_menu_other_binding,
            ArrayList()
        ) {
            override fun convert(helper: DataBindBaseViewHolder, item: MenuInfoBean?) {
                if (item != null) {
                    // Selection is matched by id rather than by instance, so a rebuilt bean with
                    // the same id still shows as selected.
                    val isSelected = getSelectedItem()?.id == item.id
                    // If the row binding is not this type, background and data are skipped but the
                    // title typeface below is still set.
                    val itemBinding = helper.getBinding() as? CsItemMenuOtherBindingBinding
                    itemBinding?.root?.setBackgroundColor(
                        ContextCompat.getColor(
                            getContext2(),
                            if (isSelected) UiR.color.dn_white_0A0B0D else UiR.color.dn_F1F3F8_1C1E22
                        )
                    )
                    helper.getView<AppCompatTextView>(R.id.menuTitleTv).typeface =
                        if (isSelected) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                    itemBinding?.setItem(item)
                    itemBinding?.executePendingBindings()
                }
            }
        }
        // A click selects the bean, shows its name with line breaks removed, and scrolls only when
        // the subclass returns a real position (-1 means none).
        menuAdapter.setOnItemClickListener { clickedAdapter, _, position ->
            val bean = clickedAdapter.getItem(position) as? MenuInfoBean
            if (bean != null) {
                setSelectedItem(bean)
                binding.title.text = context.getString(bean.name).replace("\n", "")
                val index = findPositionOf(bean)
                if (index != -1) {
                    scrollTo(index)
                }
            }
        }
        menuAdapter
    }
    /**
     * One scroller is shared by every scrollTo call, which resets its target position each time.
     */
    val smoothScroller by lazy { PositionSmoothScroller(binding.root.context) }

    /**
     * The base class only stores these callbacks; subclasses fetch and invoke them through the
     * getters.
     */
    private var rangeUpdate: (() -> Unit)? = null
    private var angleUpdate: (() -> Unit)? = null
    private var dataChange: ((Boolean) -> Unit)? = null
    private var dialog: AppBaseDialog? = null

    private var selectedItem: MenuInfoBean? = null

    /**用于区分recycleView滚动是由于点击列表还是手动滑动列表而引起的*/
    private var scrollPending: Boolean? = false

    abstract fun createLayout(context: Context)

    /**追加数据刷新*/
    abstract fun bindData()
    abstract fun findPositionOf(bean: MenuInfoBean): Int
    abstract fun getItemAt(adapterPosition: Int): MenuInfoBean?

    /**面板添加至页面*/
    open
    /**
     * Attaches only when the panel has no parent, so repeated calls do nothing. The child right
     * after topLayoutSpace is removed, for example the one at index 3 when the spacer sits at 2,
     * but the panel itself is appended at the end of parent.
     */
    fun show(menu: MenuItem? = null) {
        if (binding.root.parent == null) {
            val index = parent.indexOfChild(parent.findViewById(R.id.topLayoutSpace)) + 1
            if (index < parent.childCount) {
                parent.removeViewAt(index)
            }
            parent.addView(binding.root, layoutParams)
        }
    }

    fun setupRecyclerView() {
        // The guard keeps repeated setup from stacking bottom spacing.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(BottomSpaceDecoration())
        }
        // View type 1 gets a pool size of zero, so its views are never recycled.
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A user drag clears the flag set by scrollTo, which turns selection syncing back
                // on.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) scrollPending = false
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val scrollY = recyclerView.computeVerticalScrollOffset()
                // The floating header appears once the list is scrolled more than 10 px.
                binding.suspendedHeader.isVisible = scrollY > 10
                // While a tap-started scroll is running, items passed along the way must not
                // replace the tapped selection.
                if (scrollPending == true) return
                // With no visible items the position is -1; a null result clears the title and
                // keeps the selection.
                getItemAt(firstVisibleItem).apply {
                    binding.title.text = if (this == null) "" else context.getString(this.name).replace("\n", "")
                    this?.let { setSelectedItem(it) }
                }
            }
        })
    }

    open fun filterByKeyword(keyword: String) = Unit


    /**
     * The adapter is refreshed only when the id actually changes, so scroll frames on the same
     * item cause no rebinds.
     */
    private fun setSelectedItem(item: MenuInfoBean) {
        if (item.id != selectedItem?.id) {
            selectedItem = item
            groupAdapter.notifyDataSetChanged()
        }
    }

    /**用于平滑滚动到指定item*/
    class PositionSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * -1 snaps the target to the start edge, placing the item at the top.
         */
        override fun getHorizontalSnapPreference(): Int = -1
        override fun getVerticalSnapPreference(): Int = -1
    }

    /**为列表最后一项追加底部间距*/
    class BottomSpaceDecoration : RecyclerView.ItemDecoration() {
        /**
         * 100 dp is converted to pixels once per decoration instance.
         */
        private val bottomSpace = DensityUtils2.dp2px(100f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the last adapter position gets the extra bottom inset; every other item gets
            // zero.
            val extraSpace = if (parent.adapter != null && parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                bottomSpace
            } else {
                0
            }
            outRect.set(
                0,
                0,
                0,
                extraSpace)
        }
    }

    fun scrollTo(pos: Int, anim: Boolean = true) {
        // The flag is set before the layout-manager check, so it stays true even when no scroll
        // starts, until the next drag clears it.
        scrollPending = true
        smoothScroller.targetPosition = pos
        val layoutManager = binding.recyclerView.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            if (anim) {
                layoutManager.startSmoothScroll(smoothScroller)
            } else {
                layoutManager.scrollToPosition(pos)
            }
        }
    }

    open
    fun onActivityResult(form: Int, resultCode: Int, data: Intent?) = Unit
    open
    fun onVisibilityChanged(hide: Boolean) = Unit

    fun showDialog(name: String, desc: String) {
        // The dialog is created on first use and then reused with new content.
        if (dialog == null) {
            dialog = AppBaseDialog(context)
        }
        dialog?.setContent(name, desc)
        dialog?.show()
    }

    fun getContext2(): Context = context
    fun getFragment() = fragment
    fun getDataChange() = dataChange
    fun getRangeUpdate() = rangeUpdate
    fun getAngleUpdate() = angleUpdate
    fun getDialog() = dialog
    fun getSelectedItem() = selectedItem

    fun setRangeUpdate(updater: (() -> Unit)?) {
        rangeUpdate = updater
    }

    fun setAngleUpdate(updater: (() -> Unit)?) {
        angleUpdate = updater
    }

    fun setDataChange(block: ((Boolean) -> Unit)?) {
        dataChange = block
    }
}
