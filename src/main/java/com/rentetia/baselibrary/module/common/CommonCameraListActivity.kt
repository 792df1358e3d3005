/*
 * Base activity for a refreshable, pageable list: subclasses supply the adapter and data source,
 * may override the layout manager and empty-state helper, and initView wires them to the
 * SmartRefreshLayout and RecyclerView. Pull to refresh and load more call refreshData and
 * onLoadMore, which call createDataSource each time and start refresh or loadMore on what it
 * returns. onDataLoaded takes the results, notifies the adapter, ends the refresh layout's loading
 * state and uses updateFooter to add or remove the footer and switch load more. initView must run
 * before onDataLoaded or updateFooter, because recyclerView is lateinit.
 */
package com.rentetia.baselibrary.module.common

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.EmptyStateView

abstract class CommonCameraListActivity : BaseCameraPermissionActivity() {

    var listHelper: EmptyStateView? = null
    var refreshLayout: SmartRefreshLayout? = null
        private set
    lateinit var recyclerView: RecyclerView
        private set
    protected var footerView: View? = null
    /**
     * User setting for load more. updateFooter re-enables load more after a refresh only when this
     * is true.
     */
    protected var loadMoreEnabled: Boolean = true
    protected var refreshEnabled: Boolean = true

    /**
     * Inflates the footer once and keeps it for later reuse.
     */
    private fun ensureFooterView() {
        if (footerView == null) {
            footerView = View.inflate(this@CommonCameraListActivity, R.layout.refresh_footer, null)
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this@CommonCameraListActivity)
    }

    open fun createListHelper() {
        listHelper = CommonEmptyViewHelper(this@CommonCameraListActivity)
    }

    open fun onLoadMore() {
        createDataSource()?.loadMore()
    }

    /**
     * index is the data position where the new items start and len is their count. A refresh
     * redraws everything and removes the footer whatever hasMore says, and an empty refresh ends
     * in the no-more-data state.
     */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isRefresh) {
            updateFooter(isRefresh, true)
            recyclerView.adapter?.notifyDataSetChanged()
            if (len > 0) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooter(isRefresh, hasMore)
            if (len > 0) {
                recyclerView.adapter?.let {
                    // BaseQuickAdapter positions include header views, so the insert is offset.
                    // For example, index 20 with one header and len 10 notifies positions 21 to
                    // 30.
                    val headerPosition= when (it) {
                        is BaseQuickAdapter<*, *> -> {
                            index + it.headerLayoutCount
                        }
                        else -> index
                    }
                    recyclerView.adapter?.notifyItemRangeInserted(headerPosition, len)
                }
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    open fun refreshData() {
        createDataSource()?.refresh()
    }

    abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    abstract fun createDataSource(): BasePresenter<*>?

    fun setLoadingEnabled(enableRefresh: Boolean, enableLoadMore: Boolean) {
        this@CommonCameraListActivity.refreshEnabled = enableRefresh
        this@CommonCameraListActivity.loadMoreEnabled = enableLoadMore
        refreshLayout?.setEnableRefresh(refreshEnabled)
        refreshLayout?.setEnableLoadMore(loadMoreEnabled)
    }

    fun updateFooter(isRefresh: Boolean, hasMore: Boolean) {
        this@CommonCameraListActivity.recyclerView.adapter?.let {
            when (it) {
                is BaseQuickAdapter<*, *> -> {
                    // With more data, the footer is removed only if it exists and is attached.
                    // Without more data it is added, and the parent check stops a second add.
                    if (hasMore) {
                        if (footerView == null || footerView?.parent == null) {
                            return
                        }
                        it.removeFooterView(footerView!!)
                    } else {
                        ensureFooterView()
                        if (footerView?.parent == null) {
                            it.addFooterView(footerView)
                        }
                    }
                }
                else -> {
                }
            }
        }
        // No more data disables load more. After a refresh that has more data, load more is turned
        // back on only if loadMoreEnabled allows it.
        if (!hasMore) {
            refreshLayout?.setEnableLoadMore(false)
        } else if (isRefresh) {
            if (loadMoreEnabled) {
                refreshLayout?.setEnableLoadMore(true)
            }
        }
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout?.let {
            it.setOnRefreshListener { refreshData() }
            it.setOnLoadMoreListener { onLoadMore() }
        }
        // The layout must provide the smartRefreshLayout and recyclerView IDs, and the layout
        // manager is set before the adapter.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = createAdapter()
    }
}
