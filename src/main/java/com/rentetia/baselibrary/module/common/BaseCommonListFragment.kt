/*
 * A base for list screens. onViewReady finds the SmartRefreshLayout, the RecyclerView and the
 * decoration views in fragment_common_list. It sends pull-to-refresh and load-more to refreshData
 * and loadMoreData, which call the presenter by default, and it installs the subclass's layout
 * manager and adapter. When data arrives, subclasses end the spinner with updateListData,
 * finishLoadingWithPaging or finishLoading. The first two also run updateFooter, which sets a "no
 * more" footer on a BaseQuickAdapter and turns load-more off or back on. enableRefresh and
 * enableLoadMore are shared state that setListRefreshOrLoadMore writes and that updateFooter and
 * showErrorView read.
 */
package com.rentetia.baselibrary.module.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.R
import com.rentetia.ui.R.color
import com.rentetia.ui.R.dimen
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.EmptyStateView
import unnamed.LazyClickListener

/**
 * 列表展示基本 Fragment
 *
 * 封装了列表的下拉刷新、上拉加载更多、无更多数据时的底部视图及错误状态显示，
 * 子类需要实现 [createAdapter] 和 [getListPresenter]
 */
abstract class BaseCommonListFragment : BaseCameraPermissionFragment() {
    /**
     * Every use goes through ?., so without a refresh layout the refresh and load-more calls here
     * do nothing.
     */
    var refreshLayout: SmartRefreshLayout? = null
        private set
    private var _recyclerView: RecyclerView? = null
    /**
     * Reading this before onViewReady has set the backing field throws a NullPointerException.
     */
    val recyclerView: RecyclerView
        get() = _recyclerView!!
    /**
     * Set only by initPlaceholderView; until a subclass calls that, showErrorView's placeholder
     * calls do nothing.
     */
    protected var placeholderView: EmptyStateView? = null
        private set
    protected var backgroundLayout: View? = null
        private set
    protected var topMarginView: View? = null
        private set
    /**
     * A subclass may assign its own footer beforehand, since ensureFooterView inflates only while
     * this is null.
     */
    protected var footerView: View? = null

    /**
     * Read by updateFooter: with hasMore, load-more is re-enabled only while this is true.
     */
    protected var enableLoadMore = true
    /**
     * Read by showErrorView to decide whether the error view offers a retry button.
     */
    protected var enableRefresh = true

    protected abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    /** The presenter that pull-to-refresh and load-more go to; null when the subclass loads by itself. */
    open fun getListPresenter(): BasePresenter<*>? = null

    /**
     * Called by the pull-to-refresh listener, so overriding it is the way to load data when
     * getListPresenter returns null.
     */
    protected open fun refreshData() {
        getListPresenter()?.refresh()
    }

    protected open fun loadMoreData() {
        getListPresenter()?.loadMore()
    }

    /**
     * 默认实现
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    /**
     * requireContext throws when the fragment is not attached, so call this only while attached.
     */
    protected open fun initPlaceholderView() {
        placeholderView = CommonEmptyViewHelper(requireContext())
    }

    protected open fun ensureFooterView() {
        if (footerView == null) {
            val layoutInflater = LayoutInflater.from(context)
            // Inflated without a parent, so it can later be handed to the adapter with
            // addFooterView.
            footerView = layoutInflater.inflate(R.layout.refresh_footer, null)
        }
    }

    /**
     * 在 onViewReady 之后调用
     */
    protected fun addRefreshLayoutTopMargin(
        @DimenRes top: Int = dimen.common_s_margin,
        @ColorRes backgroundId: Int = color.dn_bg_secondary_color
    ) {
        topMarginView?.let {
            // Converts the dimension resource to pixels and writes it into the existing layout
            // params of topMarginView.
            it.layoutParams.height = resources.getDimensionPixelSize(top)
            it.setBackgroundResource(backgroundId)
            it.visibility = View.VISIBLE
        }
    }

    protected fun setBackgroundLayoutResource(@DrawableRes backgroundId: Int) {
        backgroundLayout?.setBackgroundResource(backgroundId)
    }

    /**
     * Unlike the backgroundLayout field, this looks the view up again each time, and requireView
     * throws if no view exists yet.
     */
    protected fun findBackgroundLayout(): ViewGroup {
        return requireView().findViewById(R.id.background_layout)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // autoRefresh fires the refresh listener, so the first lazy load runs through refreshData
        // like a manual pull.
        refreshLayout?.autoRefresh()
    }

    override fun onViewReady(view: View) {
        super<BaseCameraPermissionFragment>.onViewReady(view)
        refreshLayout = view.findViewById(R.id.smartRefreshLayout)
        _recyclerView = view.findViewById(R.id.recyclerView)
        backgroundLayout = view.findViewById(R.id.background_layout)
        topMarginView = view.findViewById(R.id.topMarginView)
        // Both gestures go through the overridable hooks, not to the presenter directly.
        refreshLayout?.setOnRefreshListener { refreshData() }
        refreshLayout?.setOnLoadMoreListener { loadMoreData() }
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            adapter = createAdapter()
        }
    }

    protected fun finishRefresh2() {
        refreshLayout?.finishRefresh()
    }

    /**
     * Does what updateListData does but sends no adapter notification, for callers that have
     * already notified the adapter.
     */
    protected fun finishLoadingWithPaging(isRefresh: Boolean, hasMore: Boolean) {
        if (isRefresh) {
            updateFooter(isRefresh, hasMore)
            if (hasMore) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooter(isRefresh, hasMore)
            if (hasMore) {
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Shows the error placeholder. A zero errorIcon or empty errorStr falls back to the default
     * network image and text.
     */
    protected open fun showErrorView(
        errorCode: Int,
        errorStr: String = "",
        @DrawableRes errorIcon: Int = 0
    ) {
        // Skips all UI work once the fragment is detached.
        if (isDetached) return
        val tips = errorIcon.takeIf { it != 0 } ?: R.mipmap.bg_list_not_network
        val text = errorStr.takeIf { it.isNotEmpty() }
            ?: getString(R.string.load_text_network_no_connect)
        placeholderView?.showEmpty(tips, text = text)
        if (enableRefresh) {
            placeholderView?.setButton(getString(R.string.text_retry))
            placeholderView?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // Retry reruns the normal refresh path through autoRefresh and refreshData.
                    refreshLayout?.autoRefresh()
                }
            })
        } else {
            // With refresh disabled, retry would do nothing, so the button is hidden.
            placeholderView?.setButton("", View.GONE)
        }
    }

    /**
     * Only ends the spinner; it leaves the footer and no-more state as they were.
     */
    protected fun finishLoading(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * On refresh, redraws the whole list; on load-more, notifies only the inserted range.
     * positionStart counts data items only.
     */
    protected open fun updateListData(
        positionStart: Int,
        itemCount: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        if (isRefresh) {
            updateFooter(isRefresh, hasMore)
            // A refresh can replace every item, so a range notification would not cover the
            // change.
            recyclerView.adapter?.notifyDataSetChanged()
            if (hasMore) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooter(isRefresh, hasMore)
            var position = positionStart
            if (itemCount > 0) {
                recyclerView.adapter?.apply {
                    if (this is BaseQuickAdapter<*, *>) {
                        // Positions in the RecyclerView include header rows. With one header,
                        // positionStart 20 and itemCount 10 become notifyItemRangeInserted(21,
                        // 10).
                        position += headerLayoutCount
                    }
                }?.run { recyclerView.adapter?.notifyItemRangeInserted(position, itemCount) }
            }
            if (hasMore) {
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Stores the flags for later updateFooter and showErrorView calls and applies them to
     * refreshLayout when it exists.
     */
    fun setListRefreshOrLoadMore(enableRefresh: Boolean = true, enableLoadMore: Boolean = true) {
        this.enableRefresh = enableRefresh
        this.enableLoadMore = enableLoadMore
        refreshLayout?.setEnableRefresh(this.enableRefresh)
        refreshLayout?.setEnableLoadMore(this.enableLoadMore)
    }

    /**
     * @param isRefresh 是否是刷新操作
     * @param [hasMore] 是否还有更多
     */
    protected fun updateFooter(isRefresh: Boolean, hasMore: Boolean) {
        // The footer is handled only for BaseQuickAdapter. Other adapters get only the load-more
        // toggling below.
        recyclerView.adapter?.apply {
            if (this is BaseQuickAdapter<*, *>) {
                if (hasMore) {
                    // With hasMore, a footer that was never created or is not attached leaves
                    // nothing to remove, and the method returns here.
                    if (footerView == null || footerView!!.parent == null) {
                        return
                    }
                    removeFooterView(footerView)
                } else {
                    ensureFooterView()
                    // Adds the footer only when the adapter has none, so repeated no-more results
                    // do not stack footers.
                    if (footerLayoutCount <= 0) {
                        // 先从原父布局移除底部视图再添加
                        if (footerView != null && footerView!!.parent != null) {
                            (footerView!!.parent as ViewGroup).removeView(footerView)
                        }
                        addFooterView(footerView)
                    }
                }
            }
        }

        // With no more data, the load-more gesture is turned off. Otherwise resetNoMoreData clears
        // the state set by finish…WithNoMoreData, and load-more is re-enabled only if
        // enableLoadMore allows it.
        if (!hasMore) {
            refreshLayout?.setEnableLoadMore(false)
        } else if (enableLoadMore) {
            refreshLayout?.resetNoMoreData()
            refreshLayout?.setEnableLoadMore(true)
        }
    }
}
