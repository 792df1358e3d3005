/*
 * View bound to a ChannelPresenter that adds only a refresh callback.
 */
package unnamed

interface ModelListView : BaseView3<ChannelPresenter> {
    fun onRefresh()
}
