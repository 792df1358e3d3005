/*
 * Uploads the local images referenced in a description, rewrites their local URIs to the uploaded
 * file paths and then saves the description. An upload failure publishes an error on the main
 * dispatcher and stops before the save.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.R
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadPicturesLambda(private val bean:UpLoadWebBean,private val viewModel: ModelDetailViewModel,private val context: Context){
    suspend operator fun invoke() {
        var des = bean.content?:""
        // Only entries with a non-empty url are uploaded.
        val picPaths = mutableListOf<String>()
        bean.urlList?.let {
            for (it1 in it){
                if (!it1.url.isNullOrEmpty()){
                    it1.url?.let {url->
                        picPaths.add(url)
                    }
                }
            }
        }
        var error: Any? = null
        //上传图片
        //上传图片到网页后需要替换掉已上传的图片，pictures需要清空，
        viewModel.pictures.clear()
        if (picPaths.isNotEmpty()) {
            var picError: Any? = null
            run {
                // latch.await blocks the calling thread itself until the success or failure
                // callback counts down. If neither callback fires, this never returns.
                val latch = CountDownLatch(1)
                viewModel.startUpload(context, ArrayList(picPaths), { latch.countDown() }, { code, msg, t ->
                    picError = msg?:R.string.text_tips_fail_upload_picture
                    latch.countDown()
                })
                latch.await()
            }
            if (picError != null) {
                // picError is a var captured by the callback, so a val snapshot fixes the value
                // handed to the main-thread handler.
                val copyError = picError
                withContext(Dispatchers.Main) {
                    ErrorStateHandler(viewModel, copyError)()
                }
                return
            }
        }
        //替换已上传的图片数据
        if (viewModel.pictures.isNotEmpty()){
            for (picture in viewModel.pictures){
                val localUri = picture.localUri.toString()
                if (localUri.isNotEmpty()){
                    des = des.replace(localUri, picture.preuploadBean?.filePath?:"")
                }
            }
        }
        // The description is saved under the item's id, or under an empty id when none is held.
        val response = viewModel.repository.updateGroupDesc(viewModel.groupInfo?.groupItem?.id?:"", des?:"")
        withContext(Dispatchers.Main) {
            IntroductionUpdateHandler(response, viewModel, des, error)()
        }
    }

}
