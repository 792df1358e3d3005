/*
 * Backs a screen that edits a model's display name, description and cover pictures, starting from
 * a PrintSettingBean given to loadSettings or reloaded by refreshDetail. The picture list is held
 * in one LiveData list that is changed in place and then reassigned. submit sorts the list into
 * existing http covers and local files, then either saves at once or uploads the local files
 * through PictureUploader before saving. The screen is driven by the status strings "loading",
 * "hideLoading", "cancel" and "ok", and by resource ids sent through toast.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.Covers
import com.rentetia.cloudslice.model.bean.PrintSettingBean
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.toJsonBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import androidx.lifecycle.LiveData

class ModelPicEditViewModel : ObservableViewModel() {

    /**
     * Holds the model being edited. saveEdit sends its id and covers, and submit compares its desc
     * and secondName with the current fields to tell whether anything changed.
     */
    var printSetting: PrintSettingBean? = null
        private set
    /**
     * Built once, on the first upload, and then reused by every later submit.
     */
    private var uploader: PictureUploader? = null

    // 标记封面是否有变更（用于判断是否需要调用保存接口）
    private var coversChanged = false

    // 封面数量限制（从配置读取，默认9）
    val maxPictures: Int by lazy { readPicUploadLimit() }
    private var sizeLimit: Int = 2000

    /**
     * The list shown on screen. Each mutation changes the list in place and then assigns it again
     * so that observers are told.
     */
    private val picturesLive2 = MutableLiveData2<ArrayList<PictureInfoBean>?>()
    val picturesData: LiveData<ArrayList<PictureInfoBean>?>
        get() = picturesLive2

    val urls: ArrayList<String> = ArrayList()
    // 存放本地图片
    private var localPictures = ArrayList<PictureInfoBean>()
    private var pendingPictures = ArrayList<PictureInfoBean>()
    /**
     * Refilled before each upload. It is the list instance handed to the uploader when that
     * uploader is built.
     */
    private val selectedPictures: ArrayList<PictureInfoBean> = ArrayList()

    /**
     * Carries "loading", "hideLoading", "cancel" after a submit with no changes, and "ok" after a
     * successful save.
     */
    private val statusEvent = MutableLiveData2<String>()
    val status: LiveData<String> = statusEvent

    private var modelName: String = ""
    private var desc: String = ""
    /**
     * Receives the raw detail result from refreshDetail.
     */
    val threeMfLive = MutableLiveData<ThreeMfBean<SimpleUserInfo>>()

    /**
     * The setter raises a data-binding change, so writes from code also update the bound view.
     */
    var name: String
        get() = modelName
        set(value) {
            modelName = value
            notifyPropertyChanged(BindingVariables.name)
        }

    var description: String
        get() = desc
        set(value) {
            desc = value
            notifyPropertyChanged(BindingVariables.description)
        }

    val toastEvent = MutableLiveData2<Any>()
    val toast: LiveData<Any> = toastEvent

    /**
     * Posts the model id as JSON. It returns null when the response code is not 0, and also when
     * the call throws, after RetrofitThrowable has handled the error.
     */
    private suspend fun fetchDetail(): SimpleResponseBean<ThreeMfBean<SimpleUserInfo>>? {
        return try {
            val body = hashMapOf(
                "id" to printSetting?.id
            ).toJsonBody()
            val response = ExtendedRetrofitClient.create(ThreeMfApi::class.java)
                .getThreeMfDetail(body)
            if (response.code == 0) response else null
        } catch (t: Exception) {
            RetrofitThrowable.handle(t)
            null
        }
    }

    /**
     * Sends the covers currently in printSetting, together with the edited desc and name. A null
     * result means failure.
     */
    suspend fun saveEdit(): SimpleResponseBean<Any>? {
        return try {
            val body = hashMapOf(
                "id" to printSetting?.id,
                "item" to hashMapOf(
                    "covers" to printSetting?.covers,
                    "desc" to desc,
                    "secondName" to modelName
                )
            ).toJsonBody()
            val response = ExtendedRetrofitClient.create(ThreeMfApi::class.java)
                .editThreeMf(body)
            if (response.code == 0) {
                // Writing the saved values back lets a later submit with no further edits finish
                // as "cancel" instead of saving again.
                printSetting?.desc = desc
                printSetting?.secondName = modelName
                response
            } else null
        } catch (t: Exception) {
            RetrofitThrowable.handle(t)
            null
        }
    }

    fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        // An empty batch is ignored, so observers are not told about a list that did not change.
        if (pictures.isEmpty()) return
        if (picturesLive2.value != null) {
            picturesLive2.value!!.addAll(pictures)
            picturesLive2.value = picturesLive2.value
        } else {
            // With no current list, the caller's list itself becomes the value, and later appends
            // add to that same instance.
            picturesLive2.value = pictures
        }
    }

    fun loadSettings(bean: PrintSettingBean) {
        printSetting = bean
        // editCovers keeps the covers as they were loaded. Later code replaces covers with new
        // lists, so editCovers stays the reference used to match existing pictures.
        printSetting?.editCovers = bean.covers
        bean.covers?.let { covers ->
            picturesLive2.value = covers.map { PictureInfoBean(null, it.url) }.toCollection(ArrayList())
        }
        // Goes through the property setter so the bound view updates. The name is set separately,
        // by refreshDetail.
        description = bean.desc ?: ""
    }

    fun setPictures(list: ArrayList<PictureInfoBean>) {
        if (list.isEmpty()) return
        picturesLive2.value = list
    }

    fun removePicture(position: Int) {
        picturesLive2.value?.removeAt(position)
        // Assigning the same instance again is what notifies observers of the removal.
        picturesLive2.value = picturesLive2.value
    }

    fun setCoversChanged(changed: Boolean) {
        coversChanged = changed
    }

    fun addPicture(uri: Uri, path: String) {
        val list = ArrayList<PictureInfoBean>()
        list.add(PictureInfoBean(uri, path))
        appendPictures(list)
    }

    /**
     * Clamped at zero. With a limit of 9 and 7 pictures this gives 2, and with 10 pictures it
     * gives 0.
     */
    fun getRemainingSlots(): Int {
        return maxOf(maxPictures - (picturesLive2.value?.size ?: 0), 0)
    }

    /**
     * Only an empty list stops here; a null list goes on and yields no pictures. Items of type 0
     * with a Uri, or with a path that does not start with http, count as local. Items with an http
     * path count as existing covers.
     */
    fun submit(context: Context) {
        localPictures.clear()
        if (modelName.isBlank()) {
            ToastUtils.show(R.string.m_cs_text_tips_name_not_empty)
            return
        }
        if (picturesLive2.value?.isEmpty() == true) {
            ToastUtils.show(com.rentetia.modulemodel.R.string.m_model_pic_show_please)
            return
        }
        val oldImg = ArrayList<Covers>()
        picturesLive2.value?.forEachIndexed { _, item ->
            if (item.type == 0) {
                if (item.localUri != null) {
                    localPictures.add(item)
                } else if (item.localPath != null) {
                    if (item.localPath!!.startsWith("http", ignoreCase = true)) {
                        oldImg.add(Covers(item.localPath!!))
                    } else {
                        localPictures.add(item)
                    }
                }
            }
        }
        urls.forEach {
            if (!it.startsWith("http", ignoreCase = true)) {
                if (it.startsWith("content://")) {
                    pendingPictures.add(PictureInfoBean(Uri.parse(it)))
                } else {
                    pendingPictures.add(PictureInfoBean(null, it))
                }
            }
        }

        // 同步编辑封面
        if (localPictures.isEmpty()) {
            // Covers are rebuilt from the existing http pictures only when nothing local is
            // uploaded. Otherwise the upload callback rebuilds them with collectCovers.
            syncCovers(oldImg)
        }

        // 无新增图片：直接保存或退出
        if (localPictures.isEmpty() && pendingPictures.isEmpty()) {
            // When nothing is new, nothing changed and the texts match the saved values, the
            // screen is told to close without calling the server.
            if (!coversChanged && description == printSetting?.desc && modelName == printSetting?.secondName) {
                statusEvent.value = "cancel"
                return
            }
            showLoading()
            saveAndFinish()
            return
        }

        // 有新增图片：走上传流程，上传成功后调用保存接口
        showLoading()
        // Local pictures are queued before pending ones, so the uploader sees them in that order.
        selectedPictures.clear()
        selectedPictures.addAll(localPictures)
        selectedPictures.addAll(pendingPictures)
        startUpload(context)
    }

    /**
     * 调用编辑接口保存，成功后通知页面
     */
    fun saveAndFinish() {
        // hideLoading runs whatever the result. "ok" is sent only when saveEdit succeeded.
        viewModelScope.launch {
            val response = saveEdit()
            hideLoading()
            if (response != null) {
                statusEvent.value = "ok"
            }
        }
    }

    /**
     * Builds the cover list in screen order, skipping type 1 items. Existing http pictures map
     * back to their loaded Covers objects. Other pictures contribute their own preuploadBean
     * filePath once a local entry with the same Uri is found, and are dropped when no upload path
     * is set.
     */
    private fun collectCovers(): ArrayList<Covers> {
        val result = ArrayList<Covers>()
        picturesLive2.value?.forEach { item ->
            if (item.type == 1) return@forEach
            // 已有封面：localUri == null 且 localPath 是 http URL，从 printSetting.covers 查找原有 Covers
            if (item.type == 0 && item.localUri == null && item.localPath != null && item.localPath!!.startsWith("http", ignoreCase = true)) {
                // The position is looked up in editCovers (the covers as loaded), and the Covers
                // object is taken from editCovers at that position. A miss gives -1, getOrNull returns
                // null, and the picture is left out of the result.
                val pathIdx = printSetting?.editCovers?.indexOf(Covers(item.localPath!!)) ?: -1
                val existingCover = printSetting?.editCovers?.getOrNull(pathIdx)
                if (existingCover != null) {
                    result.add(existingCover)
                }
            } else {
                // 新上传的图片：在 localPictures 中找到对应记录后取上传结果
                for (localItem in localPictures) {
                    if (item.localUri == localItem.localUri) {
                        val uploaded = item.preuploadBean?.filePath
                        if (uploaded != null) {
                            result.add(Covers(uploaded))
                        }
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * If the count of http pictures equals the loaded cover count, any position whose url differs
     * marks a change, and the new order is kept. Otherwise covers keep only the matching originals
     * and a change is always marked. For example, 3 loaded covers with 1 removed gives 2, so the
     * else branch runs.
     */
    private fun syncCovers(oldImg: ArrayList<Covers>) {
        if (printSetting?.editCovers != null
            && printSetting!!.editCovers!!.size == oldImg.size
        ) {
            for (i in oldImg.indices) {
                val getCoverUrl = oldImg[i].url
                val localCoverUrl = printSetting?.covers?.get(i)?.url
                if (!TextUtils.equals(getCoverUrl, localCoverUrl)) {
                    coversChanged = true
                    break
                }
            }
            printSetting?.covers = oldImg
        } else {
            val list = ArrayList<Covers>()
            for (c in oldImg) {
                val ind = printSetting?.covers?.indexOf(c) ?: -1
                val covers = printSetting?.covers?.getOrNull(ind)
                if (covers != null) {
                    list.add(covers)
                }
            }
            coversChanged = true
            printSetting?.covers = list
        }
    }

    private fun startUpload(context: Context) {
        initUploader(context)
        uploader?.startUploadPipeline()
    }

    private fun initUploader(context: Context) {
        // Later calls keep the first uploader and its listener.
        if (uploader != null) return
        uploader = PictureUploader(
            context.applicationContext,
            4,
            selectedPictures,
            object : IndexedItemListener<Boolean> {
                // A true result with local pictures rebuilds the covers from the upload results
                // and then saves. A result that is not true hides loading and shows the upload
                // failure message.
                override fun onSuccess(t: Boolean?) {
                    if (t == true) {
                        if (localPictures.isNotEmpty()) {
                            setCoversChanged(true)
                            printSetting?.covers = collectCovers()
                        }
                        saveAndFinish()
                    } else {
                        hideLoading()
                        toastEvent.value = R.string.text_tips_fail_upload_picture
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // Switches to the main dispatcher before hiding loading and posting the
                    // failure message.
                    viewModelScope.launch(Dispatchers.Main) {
                        hideLoading()
                        toastEvent.value = R.string.text_tips_fail_upload_picture
                    }
                }

                override fun notifyItemChanged(index: Int) {
                }
            }
        )
    }

    /**
     * Copies the fetched name and covers into printSetting and then runs loadSettings again. That
     * resets editCovers, the picture list and the description before the name is set.
     */
    fun refreshDetail() {
        viewModelScope.launch {
            val response = fetchDetail()
            hideLoading()
            response?.let {
                threeMfLive.value = it.result
                printSetting?.secondName = threeMfLive.value?.secondName
                printSetting?.covers = threeMfLive.value?.covers
                // Without a loaded model, only threeMfLive is updated.
                val setting = printSetting ?: return@launch
                loadSettings(setting)
                name = printSetting?.secondName ?: ""
            }
        }
    }

    private fun showLoading() {
        statusEvent.value = "loading"
    }

    private fun hideLoading() {
        statusEvent.value = "hideLoading"
    }

    /**
     * Retrofit endpoints. Both take a JSON body built with toJsonBody.
     */
    interface ThreeMfApi {
        @POST("/api/cxy/v3/model/3mfDetail")
        suspend fun getThreeMfDetail(@Body body: RequestBody): SimpleResponseBean<ThreeMfBean<SimpleUserInfo>>

        @POST("/api/cxy/v3/model/3mfEdit")
        suspend fun editThreeMf(@Body body: RequestBody): SimpleResponseBean<Any>
    }

    companion object {
        /**
         * Read once through the lazy maxPictures property. It falls back to 9 when the config or
         * any field on the path is null.
         */
        private fun readPicUploadLimit(): Int {
            return ConfigManager.getInstance().getBaseConfig()?.picUploadNum?.model ?: 9
        }
    }
}
