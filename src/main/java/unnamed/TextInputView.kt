package unnamed

import android.content.Context

interface TextInputView : BaseView3<GcodeListContract> {
    fun cutText(cutName: String)
    fun pasteText()
    fun selectAll()
    fun clearInput()
    /**
     * The range covers len characters starting at index.
     */
    fun selectRange(index: Int, len: Int)
    fun setCursorPosition(index: Int)
    fun showToast(msg: Any?)
    /** len items were added at index; isRefresh when the list was reloaded from page 1. */
    fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadError(code: Int, errEditText: String, isRefresh: Boolean)
    fun getActivityContext(): Context?
    fun getBasePresenter(): BasePresenter<*>
}
