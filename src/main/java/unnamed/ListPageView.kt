package unnamed

interface ListPageView: BaseView3<GroupListContract2> {

    /**
     * Takes the start position and the number of changed items.
     */
    fun notifyItemRangeChanged(position:Int, changeNum:Int)

    fun notifyItemsChanged(changeNum:Int)

    fun onRefreshComplete()

    fun notifyMessage(msg: Any)
}
