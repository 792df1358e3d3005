/*
 * Applies one page of a list response to the view model. On success, page 1 replaces the items and
 * later pages append to them. netState then reports the appended range, and polling restarts
 * unless the playback-group tab is active. Otherwise netState carries an Error flagged with
 * whether page 1 failed.
 */
package unnamed

import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab

class PageLoadResultLambda(
    private val response: SimpleResponseBean<ArrayList<VideoDelayInfoBean>>,
    private val pageIndex: Int,
    private val viewModel: BoxLocalVideoListViewModel
) {
    operator fun invoke(){
        if (response.code == 0 && response.result != null){
            val isFirst = pageIndex == 1
            viewModel.currentPage = pageIndex
            val items = viewModel.pageItems.value ?: arrayListOf()
            if (isFirst) items.clear()
            // startPos is the size before appending: 20 existing items plus 10 loaded give
            // Success(20, 10, false, true), and a first page always starts at 0.
            val startPos = items.size
            var loadLen = response.result?.size ?: 0
            if (loadLen > 0) items.addAll(response.result as ArrayList<VideoDelayInfoBean>)

            viewModel.pageItems.value = items
            viewModel.netState.value = NetListLiveData.Success(startPos, loadLen, isFirst, loadLen > 0)
            if (viewModel.getTabKey() != VideoEnumTab.PLAY_BACK_GROUP.tag){
                viewModel.restartLoop()
            }
        }else{
            viewModel.netState.value = NetListLiveData.Error(response.code, response.msg, pageIndex == 1)
        }
    }
}
