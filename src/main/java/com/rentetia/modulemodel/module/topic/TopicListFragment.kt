/*
 * Arguments written by newInstance supply the page type, keyword and user id, which onViewReady
 * copies into TopicListViewModel. The view model's topicList feeds the adapter, and netState
 * chooses the empty text and ends refresh or load-more. A fragment result posted under this
 * fragment's tag replaces the keyword and refreshes the list.
 */
package com.rentetia.modulemodel.module.topic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.modulemodel.R
import com.rentetia.baselibrary.R as BaseR
import unnamed.BaseViewModel3

/**
 * A page of topics: the ones the user collected, one user's topics, or the topics a search found.
 */
class TopicListFragment : CommonListDataBindingFragment() {

    /**
     * v is the string stored under the "type" argument and copied into viewModel.topicType.
     */
    enum class TYPE(val v: String) {
        COLLECT("collect"), USERINFO("userInfo"), SEARCH("search")
    }

    val viewModel: TopicListViewModel by viewModels()

    /**
     * Missing arguments or a missing type fall back to the collect page.
     */
    private val pageType: String get() = arguments?.getString("type") ?: TYPE.COLLECT.v

    val adapter by lazy {
        // initStatusView runs before setEmptyView so that statusViewProperty holds a view to use.
        TopicListAdapter(arrayListOf(), pageType).apply {
            initStatusView()
            setEmptyView(statusViewProperty?.getView())
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun getController(): BaseViewModel3 = viewModel

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.topicType = pageType
        viewModel.keyword = arguments?.getString("keyword") ?: ""
        // Without arguments, or without the key, the user id is 0.
        viewModel.userId = arguments?.getLong("userId") ?: 0L
        listenForKeyword()
        viewModel.topicList.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        viewModel.netState.observe(viewLifecycleOwner) {
            when (it) {
                is NetListLiveData.Success -> {
                    // The words the empty list shows: a search's, the user's saved collections', or the common ones.
                    statusViewProperty?.showEmpty(0, text = getString(when {
                        // The keyword is checked first, so a search run on the collect page shows
                        // the search-empty text.
                        viewModel.keyword.isNotEmpty() -> BaseR.string.text_search_list_empty
                        pageType == TYPE.COLLECT.v -> R.string.m_model_collect_topic_empty
                        else -> BaseR.string.empty_text_no_data
                    }))
                    finishDataLoad(it.index, it.len, it.isRefresh, it.hasMore)
                }
                is NetListLiveData.Error -> {
                    finishRefreshOrLoad(it.isRefresh)
                    // A failed load-more only stops the loader; only a failed refresh replaces the
                    // list with the error view.
                    if (it.isRefresh) showErrorView(it.errorCode, it.errorMsg)
                }
                else -> {}
            }
        }
    }

    /** A new keyword from the search page (sent under this page's tag) loads the list again. */
    private fun listenForKeyword() {
        // A fragment without a tag listens under the empty key.
        setFragmentResultListener(tag ?: "") { _, bundle ->
            viewModel.keyword = bundle.getString("keyword") ?: ""
            // Reloads the list so the new keyword takes effect.
            getRefreshLayout()?.autoRefresh()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String, keyword: String = "", userId: Long = 0L): TopicListFragment =
            TopicListFragment().apply {
                // All three keys are always written, so the defaults are stored whenever a caller
                // omits a value.
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("keyword", keyword)
                    putLong("userId", userId)
                }
            }
    }
}
