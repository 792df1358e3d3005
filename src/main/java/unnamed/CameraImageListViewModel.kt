package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The photos of one photo-modelling task, as the camera hands them over (each a file): the
 * selection the edit page deletes from, their upload one by one, and the task saved with the
 * uploaded links under the name and outsourcing choice of the save dialog.
 */
class CameraImageListViewModel : ViewModel() {

    val imageList = ArrayList<CameraInfoBean>()

    /** True while the page shows its delete list. */
    val editMode = MutableLiveData<Boolean>()

    private val progressLiveData = MutableLiveData<LoadResult<Int>>()
    private val saveLiveData = MutableLiveData<LoadResult<Int>>()

    /** The index of the photo being uploaded, or the upload's error. */
    val uploadProgress: LiveData<LoadResult<Int>> get() = progressLiveData

    /** The points the saved task earned, or the save's error. */
    val saveResult: LiveData<LoadResult<Int>> get() = saveLiveData

    private var taskName = ""
    private var taskId: String? = null
    private var type = 1
    private var gearValue = 2
    private var outsourceWillingness = 0

    val name: String get() = taskName
    val modelId: String? get() = taskId
    /** 1: shot by angles, 2: free shooting. */
    val modelType: Int get() = type
    /** 1: the big gear (24 shots), 2: the small one (12). */
    val gear: Int get() = gearValue

    private var uploader: PictureUploader? = null
    private var pictures = ArrayList<PictureInfoBean>()
    private var uploaded = false
    private var savePending = false

    private val api get() = ExtendedRetrofitClient.create(PhotoModelApi::class.java)

    fun setName(name: String) {
        taskName = name
    }

    fun setModelId(id: String?) {
        taskId = id
    }

    fun setModelType(type: Int) {
        this.type = type
    }

    fun setGear(gear: Int) {
        gearValue = gear
    }

    /** The photos to upload, one picture a photo file, in the list's order. */
    fun loadData() {
        pictures = imageList.mapTo(ArrayList()) { PictureInfoBean(null, it.url) }
    }

    /**
     * Uploads the photos one by one; each one started is reported through [uploadProgress]. The
     * uploader calls back from its own threads, so results are posted to the main thread.
     */
    fun upload(context: Context) {
        loadData()
        uploaded = false
        val listener = object : IndexedItemListener<Boolean> {
            override fun notifyItemChanged(index: Int) {
                progressLiveData.postValue(LoadResult.Success(index))
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    viewModelScope.launch {
                        uploaded = true
                        if (savePending) save()
                    }
                } else {
                    progressLiveData.postValue(LoadResult.Error())
                }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                progressLiveData.postValue(LoadResult.Error(code, errorInfo, throwable))
            }
        }
        uploader = PictureUploader(context, 2, pictures, listener).also { it.startUploadPipeline() }
    }

    fun cancelUpload() {
        uploader?.cancelUpload()
        uploader = null
        savePending = false
    }

    /** The save dialog's last answer: the task is saved once every photo is uploaded. */
    fun setOutsourceWillingness(willingness: Int) {
        outsourceWillingness = willingness
        if (uploaded) save() else savePending = true
    }

    private fun save() {
        savePending = false
        saveLiveData.postValue(LoadResult.Loading)
        val images = imageList.mapIndexed { i, photo ->
            mapOf("url" to pictures.getOrNull(i)?.preuploadBean?.filePath, "angle" to photo.angle, "realAngle" to photo.realAngle)
        }
        val body = mapOf<String, Any?>(
            "id" to taskId,
            "name" to taskName,
            "modelType" to type,
            "gear" to gearValue,
            "outsourceWillingness" to outsourceWillingness,
            "images" to images
        ).toJsonBody()
        viewModelScope.launch {
            val response = runCatching { api.createTask(body) }
            val answer = response.getOrNull()
            saveLiveData.value = if (answer?.code == 0) {
                LoadResult.Success(answer.result?.point ?: 0)
            } else {
                LoadResult.Error(answer?.code ?: -1, answer?.msg, response.exceptionOrNull())
            }
        }
    }

    /** The points a saved task earns. */
    data class SaveResultBean(val point: Int = 0)

    interface PhotoModelApi {
        @POST("api/cxy/v2/photoModel/create")
        suspend fun createTask(@Body body: RequestBody): SimpleResponseBean<SaveResultBean>
    }
}
