/*
 * Applies a finished batch delete on the main thread. It first hides the progress toast. If
 * anything was deleted, it removes those items from the full list and the current page, lowers the
 * playback group's recordCount by the number deleted, and posts a full or partial success message.
 * If nothing succeeded, it only posts a failure message. When the page ends up empty and more data
 * exists, it raises the loading flag.
 */
package unnamed

import android.content.Context
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import kotlin.Pair

class DeleteResultLambda(
    private val viewModel: BoxLocalVideoListViewModel,
    private val sucList: ArrayList<VideoDelayInfoBean>,
    private val failList: ArrayList<VideoDelayInfoBean>,
    private val context: Context
) {
    operator fun invoke(){
        viewModel.mutableToast.value = Pair(first = false, second = "")
        if (sucList.isNotEmpty()){
            viewModel.items.removeAll(sucList.toSet())
            // setItems receives a new list copied from items, not the items list itself.
            viewModel.setItems(arrayListOf<VideoDelayInfoBean>().apply { addAll(viewModel.items) })
            val pageItems =
                viewModel.pageItems.value ?: arrayListOf()
            pageItems.removeAll(sucList.toSet())
            // The page list is mutated in place and then reassigned so the new value is published.
            viewModel.pageItems.value = pageItems
            viewModel.getPlayBackGroup()?.apply {
                recordCount -= sucList.size
                viewModel.mutableItems.value = this
            }
            if (failList.isNotEmpty()){
                viewModel.message.value = String.format(context.getString(R.string.m_devices_text_part_suc), sucList.size, failList.size)
            }else{
                viewModel.message.value = context.getString(com.rentetia.baselibrary.R.string.successfully_deleted)
            }
            // everything on the page was deleted: request more if there is any
            if (viewModel.pageItems.value.isNullOrEmpty() && viewModel.hasMore()) {
                viewModel.mutableLoading.value = true
            }
        }else{
            viewModel.message.value = com.rentetia.baselibrary.R.string.failed_delete
        }
    }
}
