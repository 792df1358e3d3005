/*
 * Bottom-sheet dialog base for a paged list. onViewCreated connects the optional
 * SmartRefreshLayout's pull-to-refresh and load-more to refreshData and loadMoreData, installs the
 * layout manager and adapter, then calls onListInit and onListViewCreated in that order. When a
 * page arrives, the subclass calls updateListData, which notifies the adapter, adds or removes a
 * no-more-data footer on BaseQuickAdapter lists and ends the refresh or load state. The status
 * view exists only after initStatusLayout has run; before that, showErrorView has no effect.
 */
package com.rentetia.baselibrary.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.CommonEmptyViewHelper
import unnamed.EmptyStateView
import unnamed.LazyClickListener

abstract class CommonListBottomSheetDialogFragment: BottomSheetDialogFragment() {

    /**
     * Set only by initStatusLayout.
     */
    private var statusLayoutManager: EmptyStateView? = null
    /**
     * Inflated once by ensureFooterView and reused across pages.
     */
    private var footerView: View? = null

    fun getStatusLayout(): EmptyStateView?{
        return statusLayoutManager
    }

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getRecyclerView(): RecyclerView

    abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    /**
     * 进入页面的初始化
     */
    open fun onListInit(){
    }

    open fun onListViewCreated(){
    }

    /**
     * 下拉刷新
     */
    abstract fun refreshData()

    /**
     * 上拉加载更多
     */
    abstract fun loadMoreData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置样式
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        //  获取到底部弹窗
        val bottomSheetDialog = dialog as? BottomSheetDialog
        // Dragging cannot dismiss the sheet, but tapping outside and cancelling still can, because
        // of the two calls above.
        bottomSheetDialog?.behavior?.isDraggable = false  // 禁止下拉关闭
        // 默认展开
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getRefreshLayout()?.run {
            setOnRefreshListener { refreshData() }
            setOnLoadMoreListener {loadMoreData()}
        }

        getRecyclerView().run {
            // Tells RecyclerView that changes to the adapter's contents do not change the list
            // view's own size.
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            adapter = createAdapter()
        }
        onListInit()
        onListViewCreated()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     *  用于更新SmartRefreshLayout加载和刷新状态
     */
    fun finishRefreshOrLoad(isRefresh: Boolean){
        if (isRefresh){
            getRefreshLayout()?.finishRefresh()
        }else{
            getRefreshLayout()?.finishLoadMore()
        }
    }

    /**
     * errorIcon 0 and an empty errorStr fall back to the default network-error icon and text. The
     * retry button calls autoRefresh, which fires the refresh listener and so refreshData.
     */
    open fun showErrorView(errorCode:Int,errorStr:String="",@DrawableRes errorIcon: Int = 0){
        val icon = if (errorIcon == 0) R.mipmap.bg_list_not_network else errorIcon
        val str = errorStr.ifEmpty {
            getString(R.string.load_text_network_no_connect)
        }
        with(statusLayoutManager){
            this?.showEmpty(icon, text = str)
            this?.setButton(getString(R.string.text_retry))
            this?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    getRefreshLayout()?.autoRefresh()
                }
            })
        }
    }

    /**
     * 如果需要使用其他布局管理器这里可以重新实现
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // A vertical list by default.
        return LinearLayoutManager(this.context)
    }

    /**
     * 初始化状态布局
     */
    open fun initStatusLayout(){
        statusLayoutManager = CommonEmptyViewHelper(requireContext())
    }

    /**
     * 更新列表数据及刷新、加载状态
     */
    fun updateListData(index:Int, len: Int, isRefresh:Boolean, hasMore:Boolean) {
        // index is the data position of the first new item and len is the number of items added.
        // Example: index 20, len 10 and one header on a BaseQuickAdapter give
        // notifyItemRangeInserted(21, 10), because adapter positions count the headers.
        if (isRefresh) {
            //为下一页时候添加底部布局做准备
            updateFooter(true, hasMore)
            // A refresh replaces the data, so the whole list is redrawn.
            getRecyclerView().adapter?.notifyDataSetChanged()
            if (hasMore){
                getRefreshLayout()?.finishRefresh()
            }else{
                getRefreshLayout()?.finishRefreshWithNoMoreData()
            }
        } else {
            //为下一页时候添加底部布局做准备
            updateFooter(false, hasMore)
            if (len > 0) {
                var start = index
                getRecyclerView().adapter?.let {adapter ->
                    if (adapter is BaseQuickAdapter<*,*>){
                        start += adapter.headerLayoutCount
                    }
                    getRecyclerView().adapter?.notifyItemRangeInserted(start, len)
                }
            }
            if (hasMore){
                getRefreshLayout()?.finishLoadMore()
            }else{
                getRefreshLayout()?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 根据是否有更多数据添加或移除底部布局
     */
    private fun updateFooter(isRefresh: Boolean, hasMore: Boolean) {
        val adapter = getRecyclerView().adapter
        if (adapter != null && adapter is BaseQuickAdapter<*,*>) {
            if (!hasMore) {
                //没有更多数据的时候 加载底部布局
                ensureFooterView()

                // The footer is added only when the adapter has none, so repeated last pages do
                // not stack footers. It is detached from any earlier parent first, because a view
                // can belong to only one parent.
                if (adapter.footerLayoutCount <= 0) {
                    if (footerView?.parent != null) {
                        (footerView?.parent as ViewGroup?)?.removeView(footerView)
                    }
                    adapter.addFooterView(footerView)
                }
            }else {
                //下一页 开始加载 remove底部布局
                if (footerView?.parent != null) {
                    // The footer is removed only when it is currently attached.
                    adapter.removeFooterView(footerView!!)
                }
            }
        }
        // This runs even when the adapter is not a BaseQuickAdapter. resetNoMoreData clears the
        // no-more-data state left by finishRefreshWithNoMoreData or finishLoadMoreWithNoMoreData.
        if (!hasMore) {
            //关闭加载更多的功能
            getRefreshLayout()?.setEnableLoadMore(false)
        } else {
            getRefreshLayout()?.resetNoMoreData()
            getRefreshLayout()?.setEnableLoadMore(true)
        }
    }

    /**
     * 默认底部布局
     */
    open fun ensureFooterView() {
        if (footerView == null) {
            // Inflated without a parent; updateFooter attaches it to the adapter.
            footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null)
        }
    }
}
