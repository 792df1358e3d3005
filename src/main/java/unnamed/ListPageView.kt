package unnamed

interface ListPageView: BaseView3<GroupListContract2> {

    /**
     * Takes the start position and the number of changed items.
     */
    fun notifyItemRangeChanged(position:Int, changeNum:Int)

    fun notifyItemsChanged(changeNum:Int)

    fun onRefreshComplete()

    fun notifyMessage(msg: Any)

    /** A page arrived: [len] rows from [index]; a refresh replaced the list. */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
