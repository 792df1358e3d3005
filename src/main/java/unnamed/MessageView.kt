package unnamed

interface MessageView : BaseView3<UserInfoListener> {
    /**
     * msg is untyped; implementations check its runtime type.
     */
    fun onMessageReceived(msg: Any)
    /**
     * 设置选中位置
     * * @param position 选中的位置
     */
    fun setSelectedPosition(position: Int)

}
