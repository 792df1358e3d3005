/*
 * Contract for a view that refreshes, shows toasts and toggles progress.
 */
package unnamed

interface CirclePostView: BaseView3<EditValidator> {

    var presenter: EditValidator

    fun refreshView()

    fun showToast(msg: Any?)
    fun hideProgress()
    fun showProgress()
}
