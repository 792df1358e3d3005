/*
 * A view contract that adds error display, with defaulted code, message and empty-view flag, and
 * hiding of the loading indicator.
 */
package unnamed

interface ErrorView : BaseView3<ClassInfoListSource> {
    fun showErrorView(code: Int = 0, msg: String = "", isShowEmptyView: Boolean = false)
    fun hideLoading()
}
