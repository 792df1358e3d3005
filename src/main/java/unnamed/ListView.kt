/*
 * Declares what a list view must do: toggle a loading indicator, show a message, and refresh one
 * item, a moved item or a range of items.
 */
package unnamed

interface ListView : BaseView3<GroupListContract3> {

    /**
     * 展示加载圈
     */
    fun showLoading(isShow: Boolean)

    /**
     * 展示提示信息
     */
    fun showMessage(msg: Any)

    /**
     * 通知列表某个节点改变
     */
    fun notifyItemChanged(position: Int)

    /**
     * 交换
     */
    fun notifyItemMoved(fromPosition: Int, toPosition: Int)

    /**
     * 通知列表某节点范围改变
     */
    fun notifyRangeChanged(positionStart: Int, itemCount: Int)
}
