/*
 * Polls the view model for items whose upload value is 2 until each leaves that state or polling
 * is switched off. Each round reloads every page up to the highest page seen and matches the
 * reloaded beans to the tracked ones. Changes are pushed to the view model on the main thread,
 * then the task waits six seconds.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoopPollingTask(
    private val list: ArrayList<VideoDelayInfoBean>,
    private val viewModel: BoxLocalVideoListViewModel
) {
    suspend fun run() {
        // Holds the highest pageNo among tracked items, at least 1; pageNo values 3 and 1 make
        // every round fetch pages 1 to 3.
        var totalPages = 1
        val loadingList = arrayListOf<VideoDelayInfoBean>()
        for (file in list) {
            if (file.upload == 2) {
                loadingList.add(file)
                totalPages = file.pageNo.coerceAtLeast(totalPages)
            }
        }
        // Both conditions are checked only at the top of a round, so clearing isLooping ends
        // polling after the current round and its delay.
        while (viewModel.isLooping && loadingList.isNotEmpty()) {
            LogUtils.e("BoxLocalVideoListViewModel  loadingList:" + loadingList.size + " 轮询状态======== ")

            val iterator = loadingList.iterator()
            val newList = arrayListOf<VideoDelayInfoBean>()
            for (page in 1..totalPages) {
                val resultBean = if (viewModel.tabKey == VideoEnumTab.DELAY_VIDEO.tag) {
                    viewModel.resumeLoadElapseList(page)
                } else {
                    viewModel.resumeLoadPlayBackList(page)
                }
                // Failed pages and null results are skipped, so their items just go unmatched this
                // round.
                if (resultBean.code == 0 && resultBean.result != null) {
                    newList.addAll(resultBean.result ?: arrayListOf())
                }
            }

            while (iterator.hasNext()) {
                val file = iterator.next()
                // The match uses ==, so it depends on the bean's equals.
                val loopBean = newList.find { it == file }
                if (loopBean != null && loopBean.upload != file.upload) {
                    LogUtils.e("BoxLocalVideoListViewModel 轮询-name:k" + file.name + " 上传状态发生改变 upload:" + file.upload + "  loopBean:" + loopBean.upload)
                    withContext(Dispatchers.Main) {
                        viewModel.updateUpload(loopBean)
                    }
                    // Only a change to 0 or 1 ends tracking; any other changed value stays in the
                    // list.
                    if (loopBean.upload == 0 || loopBean.upload == 1) {
                        iterator.remove()
                    }
                }
            }
            delay(6 * 1000L)
        }
    }
}
