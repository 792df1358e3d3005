/*
 * Keeps the search screen's keyword history and hot-keyword list: start() loads each list through
 * SearchModel only while it is empty, and every change is pushed to the view with the presenter's
 * own list instance. search() moves the entered keyword to the front of the in-memory history,
 * capped at ten entries. The history load merges stored entries behind any keywords searched
 * before it finished, then sets historyLoaded. onDestroy writes the history back only after a
 * successful load, then cancels a pending load.
 */
package com.rentetia.sdprinter.module.search.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchKeywordBean
import unnamed.Disposable
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SearchContract
import unnamed.SearchModel

/**
 *
 * 用途：搜索mvp
 *
 */
class SearchPresenter(private val rootView: SearchContract.View) : SearchContract.Presenter {
    /**
     * tag
     */
    private val tag = "SearchPresenter"

    /**
     * 历史记录列表
     */
    private val searchHistory = ArrayList<SearchKeywordBean>()

    /**
     * 热门搜索
     */
    private val hotKeywords = ArrayList<KeywordBean>()

    /**
     * 模型
     */
    private val searchModel = SearchModel()

    /**
     * 执行历史记录存取任务的辅助监听器
     */
    private var historyDisposable: Disposable? = null

    /**
     * Set once the stored history has been loaded into the list.
     */
    private var historyLoaded = false

    /**
     * The last keyword passed to search(); empty until the first search.
     */
    private var keyword: String = ""

    /**
     * 获取rootView
     *
     * @return rootView
     */
    fun getRootView(): SearchContract.View = rootView

    override fun start() {
        // A history that already holds entries, including ones added by search() before any load,
        // skips the stored load, so a repeated start() does not fetch again.
        if (searchHistory.isEmpty()) {
            loadHistory()
        }
        if (hotKeywords.isEmpty()) {
            loadHotKeywords()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The current list is saved, once the stored history has loaded, before the pending load
        // is cancelled; the null callback means no result is reported.
        if (historyLoaded) {
            // Saving only after a successful load keeps the stored history from being replaced by
            // a list that never included it.
            saveHistory()
        }
        // The safe call makes a null disposable a no-op, and an already disposed one is left
        // alone.
        if (historyDisposable?.isDisposed != true) {
            historyDisposable?.dispose()
        }
    }

    fun onPause() {
    }

    /**
     * 获取关键字
     *
     * @return 关键字
     */
    override fun getKeyword(): String {
        // Logs this presenter's identity hash on every read of the keyword.
        Logger.log("SearchFragment", "presenter ${hashCode()}")
        return keyword
    }

    /**
     * 搜索
     *
     */
    override fun search(keyword: String) {
        this.keyword = keyword
        if (searchHistory.isNotEmpty()) {
            // Matching and removal go through SearchKeywordBean.equals, so whether a stored entry
            // counts as the same keyword depends on how that class compares.
            val keywordBean = SearchKeywordBean(keyword, 0)
            if (searchHistory.contains(keywordBean)) {
                searchHistory.remove(keywordBean)
            }
            searchHistory.add(0, keywordBean)
            // A new keyword on a full list of 10 makes 11, and the last entry is dropped. A
            // repeated keyword is removed first, so the size stays the same.
            if (searchHistory.size > 10) {
                searchHistory.removeAt(searchHistory.size - 1)
            }
        } else {
            searchHistory.add(SearchKeywordBean(keyword, 0))
        }
        rootView.showHistory(searchHistory)
    }

    /**
     * 清空历史
     *
     */
    override fun clearHistory() {
        // Only the in-memory list is cleared; the stored copy is overwritten at onDestroy, and
        // only if a load has succeeded.
        searchHistory.clear()
        rootView.showHistory(searchHistory)
    }

    /**
     * 加载搜索历史
     *
     */
    private fun loadHistory() {
        // Cancels an earlier load so only one callback can fill the list.
        if (historyDisposable?.isDisposed != true) {
            historyDisposable?.dispose()
        }
        historyDisposable = searchModel.loadSearchHistory(object : ResultCallback<List<SearchKeywordBean>> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: List<SearchKeywordBean>?) {
                // Loaded data fills the list; keywords searched before the load finished stay in front.
                val recent = ArrayList(searchHistory)
                searchHistory.clear()
                if (data != null && data.isNotEmpty()) {
                    searchHistory.addAll(data)
                }
                // Example: recent [b, a] and stored [a, c]. Reversed, a is moved to the front
                // giving [a, c], then b giving [b, a, c], so recent order is kept and duplicates
                // are dropped.
                for (bean in recent.asReversed()) {
                    searchHistory.remove(bean)
                    searchHistory.add(0, bean)
                }
                // The merge can exceed ten by more than one, hence a loop rather than one removal.
                while (searchHistory.size > 10) {
                    searchHistory.removeAt(searchHistory.size - 1)
                }
                // From now on onDestroy will save the list.
                historyLoaded = true
                rootView.showHistory(searchHistory)
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                // The view gets whatever is in memory; historyLoaded stays false, so nothing is
                // saved on destroy.
                rootView.showHistory(searchHistory)
            }

        })
    }

    /**
     * 缓存搜索历史
     *
     */
    private fun saveHistory() {
        searchModel.saveSearchHistory(searchHistory,null)
    }

    /**
     * 加载热门搜索
     *
     */
    private fun loadHotKeywords() {
        // This load is not tracked by a disposable, so onDestroy does not cancel it.
        searchModel.loadHotKeywords(object : ResultCallback<CommonListBean<KeywordBean>> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: CommonListBean<KeywordBean>?) {
                hotKeywords.clear()
                // A null or empty list leaves hotKeywords empty, so the next start() requests it
                // again.
                if (data?.list != null && data.list!!.isNotEmpty()) {
                    hotKeywords.addAll(data.list!!)
                }
                rootView.showHotKeywords(hotKeywords)
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                // On failure the previous list is shown again, which is empty the first time.
                rootView.showHotKeywords(hotKeywords)
            }

        })
    }
}
