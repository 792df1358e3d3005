package unnamed

/**
 * What a paged list's view model reports after a load: [Success] with the rows it added ([page] is the index of
 * the first added row, [pageSize] how many were added) and whether more pages follow, or [Error] with the
 * server's code and message. [isRefresh] tells a first page from a next one.
 */
sealed class ViewState {
    class Success(val page: Int, val pageSize: Int, val isRefresh: Boolean, val hasMore: Boolean) : ViewState()

    class Error(val code: Int, val errorMsg: String, val isRefresh: Boolean) : ViewState()
}
