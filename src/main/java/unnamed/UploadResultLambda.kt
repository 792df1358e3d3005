/*
 * Handles the upload reply on the main thread by clearing uploadLoading. On code 0 it sets upload
 * to 2 on the matching page item, posts that item's index and restarts polling. A null or failed
 * reply posts an error message.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.google.gson.JsonObject

class UploadResultLambda(
    private val viewModel: BoxLocalVideoListViewModel,
    private val response: SimpleResponseBean<JsonObject>?,
    private val item: VideoDelayInfoBean
) {
    operator fun invoke(){
        viewModel.uploadLoading.value = false
        if (response?.code == 0){
            viewModel.pageItems.value?.apply {
                val index = indexOf(item)
                if (index != -1){
                    this[index].upload = 2
                    viewModel.mutableIndex.value = index
                }
                // restartLoop runs even when the item is no longer in the page list.
                viewModel.restartLoop()
            }
        }else{
            //上传失败
            viewModel.message.value = R.string.load_data_error_text
        }
    }
}
