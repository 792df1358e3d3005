/*
 * Shows a paged list of activities found by a keyword, driven by a SearchActiveViewModel. initData
 * attaches observers for list data, UI state and bundle events, then sets the starting keyword
 * from the arguments. Success and error states end the loading state, and a full-page empty or
 * error view is shown only when a refresh finished. Tapping an item records its position and opens
 * its link with request code 110. When that request returns, the view model refreshes the recorded
 * item. Bundle events can change the keyword, which starts a new refresh, or replace one item.
 */
package com.rentetia.active.module.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libnet.RetrofitThrowable
import kotlin.jvm.JvmStatic
import unnamed.EmptyStateHelper
import unnamed.JumpRouter
import unnamed.BaseViewModel3 as ListDataSource
import unnamed.SearchActiveViewModel
import unnamed.ViewState

class SearchActiveFragment: CommonListDataBindingFragment() {
    /**
     * The view model comes from the viewModels() delegate, so it belongs to this fragment and is
     * only resolved on first access.
     */
    val viewModel by lazy { createViewModel() }

    /**
     * On first access, createAdapter also runs initEmptyView and attaches the resulting empty
     * view.
     */
    val adapter by lazy { createAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String) = SearchActiveFragment().apply {
            arguments = Bundle().apply {
                putString("keyword", keyword)
            }
        }
    }

    private fun showPageData(page: Int, pageSize: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        onPageLoaded(page, pageSize, isRefresh, hasMore)
        // Only a refresh sets the search empty content. A later page that returns nothing leaves
        // the empty view as it was.
        if (isRefresh) {
            showEmptyView()
        }
    }

    private fun createAdapter(): ActiveListAdapter {
        val adapter = ActiveListAdapter(arrayListOf())
        initEmptyView()
        adapter.setEmptyView(getEmptyStateView()?.getView())
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? ActiveInfoBean)?.let {
                // Items with no linkType do nothing. The position is saved before navigating, so a
                // result for request 110 can refresh that item.
                if (it.linkType != null) {
                    viewModel.setClickItem(position, it)
                    JumpRouter.openLink(this, it.linkType!!, it.linkUrl, 110)
                }
            }
        }
        return adapter
    }

    private fun showEmptyView() {
        getEmptyStateView()?.apply {
            EmptyStateHelper.showEmpty(this, R.mipmap.bg_list_empty_search, content = getString(R.string.text_search_list_empty))
        }
        // Passing an empty label with View.GONE hides the empty view's button for search results.
        getEmptyStateView()?.setButton("", View.GONE)
    }

    private fun handleUiState(uiState: ViewState) {
        // Any state other than Success or Error is ignored.
        when (uiState) {
            is ViewState.Success -> {
                uiState.apply { showPageData(page, pageSize, isRefresh, hasMore) }
            }
            is ViewState.Error -> {
                uiState.apply { showError(code, msg, isRefresh) }
            }
            else -> {
            }
        }
    }

    fun showError(code: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        handleThrowable(RetrofitThrowable.create(code, errorMsg))
        // A failed later page only goes through handleThrowable, so rows already shown stay. A
        // failed refresh replaces them with the error view.
        if (isRefresh) {
            showErrorView(code, errorMsg)
        }
    }

    private fun handleBundleEvent(bundle: Bundle) {
        sendBundleEvent(bundle)
    }

    override fun onRestoreBundleEvent(bundle: Bundle) {
        // Events that arrive before the fragment is initialized are dropped.
        if (!isInitialized()) {
            return
        }
        // When both keys are present, "keyword" wins and "update" is ignored.
        if (bundle.containsKey("keyword")) {
            //关键词发生变化，进行搜索
            viewModel.setKeyword(bundle.getString("keyword", ""))
            getRefreshLayout()?.autoRefresh()
        } else if (bundle.containsKey("update")) {
            //更新单条活动数据
            val d = bundle.getSerializable("update")
            if (d is ActiveInfoBean) {
                viewModel.updateItem(d, false)
            }
        }
    }

    private fun setListData(list: ArrayList<ActiveInfoBean>) {
        adapter.setNewData(list)
    }

    private fun createViewModel(): SearchActiveViewModel {
        val vm: SearchActiveViewModel by viewModels()
        return vm
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 110 matches the request code given to JumpRouter.openLink. Any other code goes to
        // the base class.
        if (requestCode == 110) {
            viewModel.refreshClickItem()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getAdapter4RecyclerView(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }

    override fun getController(): ListDataSource {
        return viewModel
    }

    override fun initData() {
        viewModel.getListData()
            .observe(this) {
                setListData(it)
            }

        viewModel
            .getUiState()
            .observe(this) {
                handleUiState(it)
            }

        viewModel
            .getBundleEvent()
            .observe(this) {
                handleBundleEvent(it!!)
            }

        // If the argument is missing, the keyword is an empty string. The keyword is set after the
        // observers are attached and before super.initData runs.
        viewModel.setKeyword(arguments?.getString("keyword", "") ?: "")

        super.initData()
    }

}
