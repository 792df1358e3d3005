/*
 * Deletes the given videos one after another on the calling dispatcher and sorts each into a
 * success or failure list. After each item it switches to the main thread to update the progress
 * toast. After the loop it hands both lists to DeleteResultLambda.
 */
package unnamed

import android.content.Context
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteVideosLambda(private val list: ArrayList<VideoDelayInfoBean>,
                         private val viewModel: BoxLocalVideoListViewModel,
                         private val delTip:String,
                         private val context: Context) {
    suspend operator fun invoke() {
        val sucList = arrayListOf<VideoDelayInfoBean>()
        val failList = arrayListOf<VideoDelayInfoBean>()
        list.forEachIndexed { index, item ->
            val res = kotlin.runCatching {
                viewModel.getBoxRepo().removeVideoFile(viewModel.getBoxInfo(),
                    item, viewModel.getTabKey() == VideoEnumTab.PLAY_BACK_GROUP.tag)
            }.getOrNull()
            if (res?.code == 0) {
                sucList.add(item)
            } else {
                failList.add(item)
            }
            withContext(Dispatchers.Main) {
                DeleteProgressLambda(viewModel, list, delTip, index).invoke()
            }
        }
        withContext(Dispatchers.Main) {
            DeleteResultLambda(viewModel, sucList, failList, context).invoke()
        }
    }
}
