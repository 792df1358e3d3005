package unnamed

/**
 * A presenter of a list of [T]: the list pages call refresh on pull-down and loadMore at the end.
 */
interface BasePresenter<T> {

    fun refresh()

    /** Lists without paging load nothing more. */
    fun loadMore() {}
}
