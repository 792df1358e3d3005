package com.rentetia.sdprinter.module.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchKeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import com.rentetia.sdprinter.module.search.mvpcontract.SearchPresenter
import unnamed.MSearchFragmentKeywordBinding
import unnamed.SearchContract

/**
 * The search home under the search bar: the search history (newest first, with a clear button)
 * and the hot keywords. Tapping a keyword searches it through the host activity.
 */
class SearchFragment : BaseFragment(), SearchContract.View {

    /** The host activity runs the search of a tapped keyword. */
    interface OnKeywordSearchListener {
        fun onKeywordSearch(content: String, tab: SearchResultTab?)
    }

    private lateinit var binding: MSearchFragmentKeywordBinding
    private val presenter = SearchPresenter(this)
    private var history: List<SearchKeywordBean> = emptyList()
    private var hotKeywords: List<KeywordBean> = emptyList()

    override fun getLayoutId(): Int = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = MSearchFragmentKeywordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The presenter saves the history when this page is destroyed.
        lifecycle.addObserver(presenter)
        presenter.start()
    }

    /** A keyword searched from the search bar goes to the head of the history. */
    fun setKeyword(keyword: String) {
        presenter.search(keyword)
    }

    /** The page is being left: the keyboard is closed. */
    fun onBack() {
        activity?.let { KeyboardUtils.hideSoftInputFromActivity(it) }
    }

    override fun showHistory(history: List<SearchKeywordBean>) {
        this.history = ArrayList(history)
        showKeywords()
    }

    override fun showHotKeywords(keywords: List<KeywordBean>) {
        hotKeywords = ArrayList(keywords)
        showKeywords()
    }

    private fun showKeywords() {
        if (!this::binding.isInitialized || context == null) return
        val root = binding.root as ViewGroup
        root.removeAllViews()
        history.forEach { root.addView(keywordView(it.keyword)) }
        if (history.isNotEmpty()) {
            root.addView(TextView(requireContext()).apply {
                setText(R.string.m_search_text_clear_history)
                setOnClickListener { presenter.clearHistory() }
            })
        }
        hotKeywords.forEach { root.addView(keywordView(it.keyword)) }
    }

    private fun keywordView(keyword: String): View = TextView(requireContext()).apply {
        text = keyword
        setOnClickListener { (activity as? OnKeywordSearchListener)?.onKeywordSearch(keyword, null) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment = SearchFragment()
    }
}
