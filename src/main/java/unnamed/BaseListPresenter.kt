package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Presenter of a paged list page: holds the loaded items, refreshes from the first page and
 * loads the next one. It follows the page's lifecycle and is started by the page.
 */
interface BaseListPresenter<T> : DefaultLifecycleObserver {
    val dataList: List<T>

    fun refresh()

    fun loadMore()

    fun start() {}
}
