/*
 * An abstract Activity base for paged lists. initView finds a SmartRefreshLayout and a
 * RecyclerView, sends pull-to-refresh and load-more gestures to the subclass's presenter, and
 * installs the subclass's layout manager and adapter. When a page arrives, the subclass calls
 * finishDataLoad. That method notifies the adapter, calls updateFooterState to attach or detach
 * one shared "no more data" footer, and ends the widget's refresh or load-more animation. The
 * enableRefresh and enableLoadMore flags outlive each call, so later calls can decide whether to
 * re-enable load-more and whether the error view offers a retry.
 */
package com.rentetia.baselibrary.module.common

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.EmptyStateView
import unnamed.LazyClickListener

/**
 * 带下拉刷新和加载更多的通用列表Activity
 */
abstract class CommonListActivity : BaseActivity() {

    /**
     * 加载失败 状态显示View
     */
    var statusViewProperty: EmptyStateView? = null
        private set

    var refreshLayout: SmartRefreshLayout? = null
        private set

    private var mRecyclerView: RecyclerView? = null

    /**
     * 没有更多数据时显示的FooterView
     */
    private var footerView: View? = null

    private var enableLoadMore = true

    private var enableRefresh = true

    /**
     * Throws if read before initView assigns mRecyclerView, so every method that lists data must
     * run after initView.
     */
    val recyclerView: RecyclerView
        get() = mRecyclerView!!

    /**
     * Inflated once and reused, so the parent checks in updateFooterState always test the same
     * View instance.
     */
    private fun ensureFooterView() {
        if (footerView == null) {
            footerView = View.inflate(this, R.layout.refresh_footer, null)
        }
    }

    /**
     * 执行刷新方法
     */
    open fun onRefresh() {
        getPresenter()?.refresh()
    }

    /**
     * 设置是否允许下拉刷新和加载更多
     */
    fun setEnableRefreshAndLoadMore(enableRefresh: Boolean, enableLoadMore: Boolean) {
        this.enableRefresh = enableRefresh
        this.enableLoadMore = enableLoadMore
        // If refreshLayout is still null, only the two flags change here.
        refreshLayout?.setEnableRefresh(this.enableRefresh)
        refreshLayout?.setEnableLoadMore(this.enableLoadMore)
    }

    /**
     * 根据是否有更多数据更新底部Footer
     *
     * @param isRefresh 是否为下拉刷新
     * @param hasMore 是否有更多数据
     */
    fun updateFooterState(isRefresh: Boolean, hasMore: Boolean) {
        val adapter = recyclerView.adapter
        if (adapter != null && adapter is BaseQuickAdapter<*, *>) {
            if (hasMore) {
                // A null parent means the footer is not in the adapter, so there is nothing to
                // remove.
                if (footerView == null || footerView?.parent == null) {
                    return
                }
                adapter.removeFooterView(footerView!!)
            } else {
                ensureFooterView()
                // The parent check keeps the same footer view from being added to the adapter a
                // second time.
                if (footerView?.parent == null) {
                    adapter.addFooterView(footerView)
                }
            }
        }

        // Load-more is switched off whenever no data is left. It is switched back on only after a
        // refresh and only while enableLoadMore is true; a load-more page with hasMore true leaves
        // the setting unchanged.
        if (!hasMore) {
            refreshLayout?.setEnableLoadMore(false)
        } else if (isRefresh && enableLoadMore) {
            refreshLayout?.setEnableLoadMore(true)
        }
    }

    fun finishRefreshOrLoad(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    override fun initView() {
        // The subclass layout must define these ids. Without recyclerView, the recyclerView getter
        // throws a few lines below.
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layout = refreshLayout
        if (layout != null) {
            layout.setOnRefreshListener { onRefresh() }
            layout.setOnLoadMoreListener { onLoadMore() }
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = createAdapter()
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    open fun initStatusView() {
        statusViewProperty = CommonEmptyViewHelper(this)
    }

    /**
     * 加载更多
     */
    open fun onLoadMore() {
        getPresenter()?.loadMore()
    }

    /**
     * 多页面数据加载刷新
     *
     * @param index 开始刷新的索引
     * @param len  刷新长度
     * @param isRefresh 是否为刷新数据
     * @param hasMore  是否有更多数据
     */
    fun finishDataLoad(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        var index = index
        if (isRefresh) {
            // A refresh always passes hasMore true, whatever the argument is: the footer comes off
            // and load-more may be re-enabled. Only len decides whether the refresh ends in the
            // no-more-data state.
            updateFooterState(isRefresh, true)
            recyclerView.adapter?.notifyDataSetChanged()
            if (len > 0) {
                refreshLayout?.finishRefresh()
            } else {
                refreshLayout?.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooterState(isRefresh, hasMore)
            if (len > 0) {
                val adapter = recyclerView.adapter
                if (adapter != null) {
                    if (adapter is BaseQuickAdapter<*, *>) {
                        // Adapter positions count header views before the data. With one header,
                        // data index 20 and len 10 become notifyItemRangeInserted(21, 10).
                        index += adapter.headerLayoutCount
                    }
                    recyclerView.adapter?.notifyItemRangeInserted(index, len)
                }
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 显示加载错误提示: the no-network picture and message where none is given, with a retry
     * through the refresh layout when pull-to-refresh is on.
     */
    fun showErrorView(errorCode: Int, errorStr: String = "", errorIcon: Int = 0) {
        // A zero icon or an empty message falls back to the default picture and text.
        val iconId = if (errorIcon == 0) R.mipmap.bg_list_not_network else errorIcon
        val statusStr = if (errorStr.isEmpty()) getString(R.string.load_text_network_no_connect) else errorStr
        statusViewProperty?.showEmpty(iconId, text = statusStr)
        if (enableRefresh) {
            statusViewProperty?.setButton(getString(R.string.text_retry))
            statusViewProperty?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // autoRefresh fires the refresh listener set in initView, which calls
                    // onRefresh and then the presenter.
                    refreshLayout?.autoRefresh()
                }
            })
        } else {
            statusViewProperty?.setButton("", View.GONE)
        }
    }

    /**
     * Called once, from initView, after the layout manager is set.
     */
    abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    /**
     * May return null; onRefresh and onLoadMore then do nothing.
     */
    abstract fun getPresenter(): BasePresenter<*>?
}
