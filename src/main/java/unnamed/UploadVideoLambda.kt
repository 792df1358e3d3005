/*
 * Sends an "upload" control command for one video to the box and passes the reply to
 * UploadResultLambda on the main thread.
 */
package unnamed

import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadVideoLambda(
    private val item: VideoDelayInfoBean,
    private val viewModel: BoxLocalVideoListViewModel
) {
    suspend operator fun invoke(){
        val body = hashMapOf<String, Any>()
        val ctrl = hashMapOf<String, Any?>()
        ctrl["cmd"] = "upload"
        ctrl["printId"] = item.printId
        ctrl["file"] = item.path ?: ""
        // A missing path or token is sent as an empty string. Without box info no request is made
        // and the reply is null, which counts as a failure.
        ctrl["token"] = viewModel.getBoxInfo()?.keyFileToken ?: ""
        body["ctrlVideoFiles"] = ctrl
        val res = kotlin.runCatching {
            viewModel.getBoxInfo()?.let {
                viewModel.getBoxRepo().updateVideoFiles(it, body)
            }
        }.getOrNull()
        withContext(Dispatchers.Main) {
            UploadResultLambda(viewModel, res, item).invoke()
        }
    }
}
