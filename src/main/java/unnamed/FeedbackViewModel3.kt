/*
 * Collects a print rating, feedback text and a picture list, then submits them. submit marks the
 * result as loading. With no pictures it submits straight away. Otherwise it passes the list to a
 * lazily built PictureUploader, whose UploadCallback resumes on the main thread and, on success,
 * calls uploadPictures; that sends the score with each picture's pre-uploaded file path on the IO
 * dispatcher. Results reach the UI through submitResultLive, toastLive and uploadDoneLive, and
 * setup has to run first so the ids and picture limit are filled in.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import unnamed.ObservableViewModel as BaseViewModel

/**
 * Description:反馈的ViewModel
 */
class FeedbackViewModel3 : BaseViewModel() {

    var rating: Float = 0f
    var content: String = ""  // 默认为空字符串
        set(value) {
            field = value
            // Raises the data-binding change for content so that bound views refresh after each
            // assignment.
            notifyPropertyChanged(BR.content)
        }
    /**
     * Starts at 5 and changes only in setup, when the config supplies a value; getRemainingCount
     * reads it.
     */
    var picLimit = 5
        private set
    val maxLength = 1000

    private var modelId: String = ""
    private var printRecordId: String = ""
    private var id3mf: String = ""

    private val picLimitData = MutableLiveData2<Int>()
    val picLimitLiveData: LiveData<Int> = picLimitData

    private val pictures = MutableLiveData2<ArrayList<PictureInfoBean>>()
    val picturesLive: LiveData<ArrayList<PictureInfoBean>> = pictures

    private val repository: PrintScoreRepository by lazy { PrintScoreRepository() }
    /**
     * Built on first access with whatever pictures held at that time; submit still pushes the
     * current list with updatePictureList before starting, so this first snapshot does not decide
     * what gets uploaded.
     */
    private val adapter: PictureUploader by lazy {
        PictureUploader(
            Utils.getApp(), 3,
            pictures.value ?: ArrayList(),
            UploadCallback(this)
        )
    }

    class UploadCallback(private val viewModel: FeedbackViewModel3) :
        IndexedItemListener<Boolean> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$code,  msg:$msg")
            // LiveData.value may only be set on the main thread, so each update from the callback
            // is posted through viewModelScope on Dispatchers.Main.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.toast.value = R.string.text_tips_fail_upload_picture
                viewModel.uploadDone.value = false
            }
        }

        override fun onSuccess(isUploadSucceed: Boolean?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnSuccess  t:$isUploadSucceed")
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // Only an explicit true moves on to submitting the score; false and null are both
                // handled as a failed upload.
                if (isUploadSucceed == true) {
                    viewModel.uploadPictures()
                } else {
                    viewModel.toast.value = R.string.text_tips_fail_upload_picture
                    viewModel.uploadDone.value = false
                }
            }
        }

        override fun notifyItemChanged(position: Int) {
        }
    }

    private fun uploadPictures() {
        // 在 IO 线程启动协程提交评分
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Pictures whose preuploadBean is null add no path, so three pictures with one
                // missing send two paths.
                val picList = ArrayList<String>()

                // 收集每张图片预上传后的文件路径
                pictures.value?.forEach { picture ->
                    picture.preuploadBean?.let { preuploadBean ->
                        picList.add(preuploadBean.filePath)
                    }
                }

                val bean = repository.submitScore(
                    printRecordId, id3mf, modelId, rating, content, picList
                )


                withContext(Dispatchers.Main) {

                    // A code of 0 means success, and a missing result id is reported as an empty
                    // string rather than as an error.
                    if (bean.code == 0) {
                        submitResult.value = NetLiveData.Success(bean.result?.id ?: "")
                    } else {
                        submitResult.value = NetLiveData.Error(null, bean.code, bean.msg)
                    }
                }
            } catch (e: Throwable) {
                // 失败时通知提交错误
                LogUtils.e("FeedbackViewModel submitScore failed: ${e.message}")
                // Any throwable from building or sending the request becomes an Error with code -1
                // and the exception message.
                withContext(Dispatchers.Main) {
                    submitResult.value = NetLiveData.Error(null, -1, e.message)
                }
            }

        }

    }

    private val toast = MutableLiveData2<Any>()
    val toastLive: LiveData<Any> = toast

    private val submitResult =  MutableLiveData2<NetLiveData<String>>()
    val submitResultLive: LiveData<NetLiveData<String>> = submitResult

    private val uploadDone = MutableLiveData2<Boolean>()
    val uploadDoneLive: LiveData<Boolean> = uploadDone

    fun removePicture(position: Int) {
        val data = pictures.value ?: ArrayList()
        // Throws if position is out of range, including when no list exists yet; the list is
        // changed in place and then set back on the live data.
        data.removeAt(position)
        pictures.value = data
    }

    fun submit() {
        // 提交反馈内容
        submitResult.value = NetLiveData.Loading
        // With no pictures there is nothing to upload, so the score is submitted directly.
        if (pictures.value.isNullOrEmpty()) {
            uploadPictures()
        } else {
            adapter.updatePictureList(pictures.value!!)
            adapter.startUploadPipeline()
        }
    }

    fun addPicture(uri: Uri, path: String) {
        addPictures(arrayListOf(PictureInfoBean(uri, path)))
    }

    fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        // An empty batch returns early and leaves the live value untouched.
        if (pictures.isEmpty()) return
        val data = this.pictures.value ?: ArrayList()
        data.addAll(pictures)
        this.pictures.value = data
    }

    fun setup(modelId: String, printRecordId: String, id3mf: String) {
        this.modelId = modelId
        this.printRecordId = printRecordId
        this.id3mf = id3mf
        // If the config or its picUploadNum.comment is missing, picLimit keeps its previous value
        // and picLimitLiveData gets no new value.
        val limit = ConfigManager.getInstance().getBaseConfig()?.picUploadNum?.comment
        limit?.let {
            picLimit = it
            picLimitData.value = it
        }
    }

    fun getRemainingCount(): Int {
        // With picLimit 5 and 2 pictures this gives 3; with no list yet it gives the full limit.
        return picLimit - (pictures.value?.size ?: 0)
    }

    fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        // Replaces the whole list with the given instance, while addPictures appends to the
        // existing one.
        this.pictures.value = pictures
    }
}
