/*
 * View side of a list screen, letting the presenter refresh one item or a range, or scroll to a
 * position.
 */
package unnamed

interface ListView2: BaseView3<ModelUploadingContract> {

    fun notifyItemChanged(pos: Int)
    fun notifyRangeChanged(index: Int, len: Int, isRefresh: Boolean)
    fun scrollToPosition(pos: Int)
}
