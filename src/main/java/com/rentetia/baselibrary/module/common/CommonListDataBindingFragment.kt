/*
 * The Fragment counterpart of the list base, built on a CommonListBinding view binding.
 * createContentView inflates the binding and hides its title bar. onViewReady wires the refresh
 * callbacks to the subclass's controller and installs the layout manager and adapter. onLazyLoad
 * starts the first load by calling autoRefresh. Unlike the Activity version, finishDataLoad uses
 * hasMore to end both refreshes and load-mores, and updateFooterState checks footerLayoutCount
 * before it adds the footer.
 */
package com.rentetia.baselibrary.module.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.BaseViewModel3
import unnamed.CommonEmptyViewHelper
import unnamed.CommonListBinding
import unnamed.EmptyStateView
import unnamed.LazyClickListener

/**
 * 基础Fragment 增加ViewModel绑定
 *
 *
 */
abstract class CommonListDataBindingFragment : BaseCameraPermissionFragment() {
    /**
     * Assigned in createContentView. getRecyclerView, getRefreshLayout and setBackgroundResource2
     * throw if called before then.
     */
    lateinit var binding: CommonListBinding

    /**
     * 加载失败 状态显示View
     */
    var statusViewProperty: EmptyStateView? = null

    /**
     * 有更多数据时是否重新开启加载更多
     */
    var enableRefresh = true

    /**
     * 加载失败时是否显示重试按钮
     */
    var enableLoadMore = true

    /**
     * 加载更多FooterView
     */
    var footerView: View? = null

    /**
     * 获取默认RecyclerView
     *
     * @return
     */
    open fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without a parent; the returned root becomes the fragment's content view.
        binding= CommonListBinding.inflate(layoutInflater)
        // The list's layout carries a title bar for the page that shows it alone; a list fragment sits under its host's bar.
        binding.root.findViewById<View>(R.id.titleBar).visibility = View.GONE
       return binding.root
    }

    /**
     * 获取刷新Layout
     *
     * @return
     */
    open fun getRefreshLayout(): SmartRefreshLayout? {
        return binding.refreshLayout
    }

    abstract fun getController(): BaseViewModel3

    abstract fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this.context)
    }

    /**
     * 设置背景
     *
     * @param backgroundId
     */
    open fun setBackgroundResource2(backgroundId: Int) {



        binding.backgroundView.setBackgroundResource(backgroundId )
    }


    open fun initStatusView() {
        statusViewProperty = CommonEmptyViewHelper(this.requireContext())
    }

    open fun ensureFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null)
        }
    }

    /**
     * Runs after createContentView, so binding is ready. The listeners are set before the adapter,
     * and every later refresh goes through them.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val refreshLayout = getRefreshLayout()
        if (refreshLayout  != null ) {
            refreshLayout.setOnRefreshListener { onRefresh() }
            refreshLayout.setOnLoadMoreListener { onLoadMore() }
        }

        getRecyclerView().setHasFixedSize(true)
        getRecyclerView().layoutManager = createLayoutManager()
        getRecyclerView().adapter=  createAdapter()
    }

    /**
     * 是否是所有页面数据刷新
     *
     * @param isRefresh  true 全部页面刷新后显示数据，从0开始累加数据  false 下一页数据 接着已有数据显示
     */
    fun finishRefreshOrLoad(isRefresh: Boolean) {
        if (isRefresh) {
            getRefreshLayout()?.finishRefresh()
        } else {
            getRefreshLayout()?.finishLoadMore()
        }
    }

    /**
     * 执行刷新方法
     */
    open fun onRefresh() {
        getController().refresh()
    }

    /**
     * 加载更多
     *
     */
    open fun onLoadMore() {
        getController().loadMore()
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
        // On refresh, hasMore alone decides the footer and whether the widget enters the
        // no-more-data state; len is not consulted.
        if (isRefresh) {
            updateFooterState(isRefresh, hasMore)
            val adapter = getRecyclerView().adapter
            adapter?.notifyDataSetChanged()
            if (hasMore) {
                getRefreshLayout()?.finishRefresh()
            } else
        {
                getRefreshLayout()?.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooterState(isRefresh, hasMore)
            if (len > 0) {
                val adapter = getRecyclerView().adapter
                if (adapter != null) {
                    if (adapter is BaseQuickAdapter<*, *>) {
                        // The offset works as in the Activity: one header turns data index 20 with
                        // len 10 into notifyItemRangeInserted(21, 10).
                        index += adapter.headerLayoutCount
                    }
                    getRecyclerView().adapter?.notifyItemRangeInserted(index, len)
                }
            }
            // The end state depends on hasMore, not len. A page of 10 items with hasMore false
            // still ends with finishLoadMoreWithNoMoreData.
            if (hasMore) {
                getRefreshLayout()?.finishLoadMore()
            } else {
                getRefreshLayout()?.finishLoadMoreWithNoMoreData()
            }
        }
    }


    /**
     * 显示加载错误提示
     *
     * @param errorStr
     * @param errorIcon
     */
    fun showErrorView(errorCode: Int, errorStr: String = "", errorIcon: Int = 0) {
        //Defaults to a local image
        val iconId =
            if (errorIcon == 0) R.mipmap.bg_list_not_network else errorIcon

        val statusStr =
            if (errorStr.isEmpty()) getString(R.string.load_text_network_no_connect) else errorStr


        statusViewProperty?.showEmpty(iconId, text = statusStr)

        // Here enableLoadMore decides whether the retry button is shown; retry runs autoRefresh
        // and so onRefresh.
        if (enableLoadMore) {
            statusViewProperty?.setButton(getString(R.string.text_retry))
            statusViewProperty?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    getRefreshLayout()?.autoRefresh()
                }
            })
        }else {
            statusViewProperty?.setButton("", View.GONE)
        }
    }

    /***
     * 根据是否有更多数据更新底部Footer
     *
     * @param isRefresh 是否为下拉刷新
     * @param hasMore 是否有更多数据
     */
    fun updateFooterState(isRefresh: Boolean, hasMore: Boolean) {
        //更新底部Footer
        val adapter = getRecyclerView().adapter
        if (adapter != null && adapter is BaseQuickAdapter<*, *>) {
            if (hasMore) {
                // The footer is removed only while it is attached, so a repeated hasMore true is
                // harmless.
                if (footerView != null && footerView!!.parent != null) {
                    adapter.removeFooterView(footerView!!)
                }
            } else {
                ensureFooterView()
                // The footer is added only when the adapter has no footer at all. If footerView
                // still has a parent, it is first detached from it, so addFooterView gets a view
                // with no parent.
                if (adapter.footerLayoutCount <= 0) {
                    if (footerView?.parent != null) {
                        footerView?.parent?.let { (it as ViewGroup).removeView(footerView) }
                    }
                    adapter.addFooterView(footerView)
                }
            }
        }

        if (!hasMore) {
            getRefreshLayout()?.setEnableLoadMore(false)
        } else if (enableRefresh) {
            // resetNoMoreData clears the state left by a finish...WithNoMoreData call. Otherwise
            // re-enabling load-more would keep showing "no more data". This happens only when
            // enableRefresh is true.
            getRefreshLayout()?.resetNoMoreData()
            getRefreshLayout()?.setEnableLoadMore(true)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first lazy load drives the whole chain: autoRefresh, then the refresh listener, then
        // onRefresh, then getController().refresh().
        getRefreshLayout()?.autoRefresh()
    }
}
