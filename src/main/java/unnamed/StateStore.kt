package unnamed

/**
 * The purchased-orders page as its presenter (ModelOrderPresenterImpl) sees it: each page of
 * orders that arrives, [len] of them added at [index], or the failure of a load.
 */
interface StateStore : BaseView3<ModelOrderFilterView> {
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onDataLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
