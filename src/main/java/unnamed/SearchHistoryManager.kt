/*
 * Adds keywords to the saved search history through one shared instance, created lazily on first
 * getInstance. Each add reads the stored list and writes it back whole.
 */
package unnamed

import android.content.Context
import com.rentetia.sdprinter.module.search.model.bean.SearchKeywordBean

/**
 * The saved search history: newest first, no repeats, at most 10 keywords, kept where
 * [SearchModel] keeps it.
 */
class SearchHistoryManager private constructor() {

    private val model = SearchModel()

    fun addKeyword(context: Context, keyword: String) {
        model.loadSearchHistory(object : ResultCallback2<List<SearchKeywordBean>> {
            override fun onSuccess(result: List<SearchKeywordBean>?) {
                val history = ArrayList(result.orEmpty())
                val bean = SearchKeywordBean(keyword, SearchKeywordBean.TYPE_ITEM)
                // An equal entry is removed before inserting at the front, so a repeated keyword
                // moves to the top. For example, a full list of 10 grows to 11 and loses its last
                // entry.
                history.remove(bean)
                history.add(0, bean)
                while (history.size > 10) {
                    history.removeAt(history.size - 1)
                }
                model.saveSearchHistory(history, null)
            }
        })
    }

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { SearchHistoryManager() }

        @JvmStatic
        fun getInstance(): SearchHistoryManager = instance
    }
}
