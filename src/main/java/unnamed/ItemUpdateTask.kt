/*
 * Wraps one video item so that a suspending run call asks the view model to delete it.
 */
package unnamed

import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean

class ItemUpdateTask(
    private val viewModel: BoxLocalVideoListViewModel,
    private val item: VideoDelayInfoBean
) {

    suspend fun run() {
        viewModel.deleteItem(item)
    }
}
