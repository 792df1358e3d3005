/*
 * The view contract, typed by its presenter, through which the accounts page receives loaded data,
 * request errors and loading-indicator state.
 */
package unnamed

/** The social accounts page (BindThirtyAccountFragment). */
interface ThirtyBindView : BaseView3<ThirtyBindPresenter> {
    fun onDataLoaded(state: Int, page: Int, refresh: Boolean, more: Boolean)

    fun onRequestError(reqType: Int, errorMsg: String, header: Boolean)

    fun showLoading(showDialog: Boolean)

    fun dismissLoadingDialog()
}
