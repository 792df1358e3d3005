package unnamed

/**
 * A message list paged through [PageLoader]: page 1 replaces the rows, later pages append, and each load hands the
 * whole list (null on failure) with its state to [onPage]. The page number moves only on success, so a failed
 * loadMore asks for the same page again. An empty page ends paging.
 */
abstract class PagedListViewModel<T> : BaseViewModel3() {

    private val dataList = ArrayList<T>()
    protected val repository = PageLoader()
    private var page = 1

    /** Asks the server for one page of the list. */
    protected abstract fun request(page: Int, callback: ResultCallback2<MutableList<T>>)

    protected abstract fun onPage(list: ArrayList<T>?, state: ViewState)

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    private fun loadPage(target: Int) {
        request(target, object : ResultCallback2<MutableList<T>> {
            override fun onSuccess(result: MutableList<T>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) {
                    dataList.clear()
                }
                val start = dataList.size
                val count = result?.size ?: 0
                result?.let { dataList.addAll(it) }
                onPage(ArrayList(dataList), ViewState.Success(start, count, isRefresh, count >= 1))
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                onPage(null, ViewState.Error(code, errorInfo ?: "", target == 1))
            }
        })
    }

    override fun onCleared() {
        repository.release()
    }
}
