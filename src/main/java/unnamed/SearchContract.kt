package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchKeywordBean

/** The search home (history and hot keywords) and its presenter. */
interface SearchContract {

    interface View {
        /** The search history, newest first. */
        fun showHistory(history: List<SearchKeywordBean>)

        fun showHotKeywords(keywords: List<KeywordBean>)
    }

    /** Observes the page's lifecycle: the history is saved when the page is destroyed. */
    interface Presenter : DefaultLifecycleObserver {
        /** Loads the history and the hot keywords that are not loaded yet. */
        fun start()

        fun getKeyword(): String

        /** Puts the keyword at the head of the history. */
        fun search(keyword: String)

        fun clearHistory()
    }
}
