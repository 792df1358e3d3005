/*
 * Runs a feedback form: it holds the bindable form fields, loads details for a named device,
 * collects pictures or a video cover, uploads the media and then sends a report through the
 * LogReporter service that DRouter resolves. Submitting runs in this order: submit, then
 * uploadVideo when a cover is set, then uploadPictures, then PictureUploadCallback.onSuccess, then
 * sendFeedback, then startTimeoutWatch. onReportResult ends the flow by cancelling that watch. The
 * picture list in picturesLiveData is the main shared state. It is changed in place and then
 * assigned back so observers fire, and a non-null coverUri means index 0 holds the video cover.
 * loadingLiveData turns true when a submit starts and false at each outcome.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.Context
import android.net.Uri
import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.PostMediaVideoInfoBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.module.feedback.viewmodel.DeviceReportResultEventBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import androidx.lifecycle.LiveData

class FeedbackViewModel : ObservableViewModel() {
    /**
     * One of these slots is held back for the cover in getRemainingPictureSlots.
     */
    val maxPictures = 6
    val maxDescriptionLength = 2000
    /**
     * Stays empty until init runs; sendFeedback passes it as the report's first argument.
     */
    private var questionId: String = ""
    /**
     * When non-null, the first entry of the picture list is the cover that setCover added.
     * setCover and removePicture rely on this, and submit uses it to choose the video path.
     */
    var coverUri: Uri? =null
        private set

    val loadingState: LiveData<Boolean> get() = loadingLiveData
    private val loadingLiveData = MutableLiveData2<Boolean>()

    /**
     * Carries either a string resource id or, from onReportResult, the event's own message.
     */
    val errorMessageState: LiveData<Any> get() = errorMessageLiveData
    private val errorMessageLiveData = MutableLiveData2<Any>()

    val successMessageState: LiveData<Any> get() = successMessageLiveData
    private val successMessageLiveData = MutableLiveData2<Any>()

    val deviceInfoLoadedState: LiveData<Any> get() = deviceInfoLoadedLiveData
    private val deviceInfoLoadedLiveData = MutableLiveData2<Any>()

    /**
     * Holds the id that the video upload returns. While it is non-null, sendFeedback sends a video
     * payload instead of image URLs.
     */
    private var videoPath: String? =null
    private var videoWidth: Int=0
    private var videoHeight: Int=0

    /**
     * Built on first use of pictureAdapter, which normally happens in uploadPictures. It starts
     * with whatever list picturesLiveData held at that moment, or a new empty list, and reports
     * back through PictureUploadCallback.
     */
    private val pictureAdapterLazy = lazy {
        PictureUploader(
            Utils.getApp(),
            2,
            picturesLiveData.value ?: arrayListOf(),
            PictureUploadCallback()
        )
    }

    val pictureAdapter: PictureUploader
        get() = pictureAdapterLazy.value


    /**
     * The timeout job from startTimeoutWatch. onReportResult acts only while this job is active.
     */
    private var uploadJob: Job? = null
    val pictures: LiveData<ArrayList<PictureInfoBean>> get() = picturesLiveData
    @Bindable
    var selectedGcode: BaseSimpleGCodeBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.selectedGcode)
        }
    private val picturesLiveData = MutableLiveData2<ArrayList<PictureInfoBean>>()


    @Bindable
    var description: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.description)
        }

    @Bindable
    var deviceName: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.deviceName)
        }

    @Bindable
    var isAvailable: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.available)
        }

    /**
     * Nothing in this class assigns isOpen or isShown, so both stay true.
     */
    var isOpen: Boolean = true
        private set
    var isShown: Boolean = true
        private set

    // Read by the m_aide_activity_feedback binding (FeedbackBinding).
    @Bindable
    var content: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.content)
        }
    /**
     * notifyChange refreshes every binding on the object, not just one property id.
     */
    var contact: String = ""
        set(value) {
            field = value
            notifyChange()
        }
    var isEmailOptionSelected: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }
    var isPhoneOptionSelected: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }
    /**
     * These fields send no change notice, so bound views see them only when they first bind or on
     * a later notifyChange.
     */
    var feedbackType: Int = 1
    var isShowLogOption: Boolean = true
    val contentMaxLength: Int get() = maxDescriptionLength
    val pictureMaxCount: Int get() = maxPictures
    val pictureList: LiveData<ArrayList<PictureInfoBean>> get() = picturesLiveData
    val selectedModel: BaseSimpleGCodeBean? get() = selectedGcode
    @Bindable
    var isSyncEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.syncEnabled)
        }
    @Bindable
    var isPublished: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.published)
        }
    /**
     * Filled by parseDeviceInfo, cleared by resetForm and written into the device JSON by
     * sendFeedback.
     */
    var aliasName: String = ""
        private set
    var thumbnail: String = ""
        private set
    var deviceTypeName: String = ""
        private set
    var internalName: String = ""
        private set
    /**
     * Defaults to 1, and resetForm restores 1. It also sets isAvailable through parseDeviceInfo.
     */
    private var deviceType: Int = 1
    var sizeText: String = ""
        private set
    private var version: String = ""

    fun isOpenEnabled(): Boolean = isOpen

    /**
     * Stores the question id and device name before fetching, so the fetch uses the new name. A
     * blank name skips the fetch.
     */
    fun init(context: Context, questionId: String, deviceName: String) {
        this.questionId = questionId
        this.deviceName = deviceName
        fetchDeviceInfo(context)
    }

    /**
     * Shows loading on the caller's thread, makes the request on IO and goes back to Main. Only a
     * response with code 0 is parsed. A request that throws becomes null, and then loading just
     * turns off with no error message. The version from parseVersion is added to the result JSON,
     * which is turned into text and parsed again by parseDeviceInfo.
     */
    fun fetchDeviceInfo(context: Context) {
        if (deviceName.isBlank()) return
        loadingLiveData.value = true
        val params = hashMapOf<String, Any>("dn" to deviceName)

        viewModelScope.launch(Dispatchers.IO) {
            val response = runCatching {
                ExtendedRetrofitClient.create(CommonApi::class.java)
                    .getDeviceDetail(RequestBodies.toJsonBody(params))
            }.getOrNull()

            withContext(Dispatchers.Main) {
                loadingLiveData.value = false
                response?.takeIf { it.code == 0 }?.let {
                    it.result?.addProperty("version", parseVersion(it.result))
                    parseDeviceInfo(context, it.result.toString())
                }
            }
        }
    }

    /**
     * Checks the cover path on an IO coroutine when it is not empty. Any exception is caught by
     * runCatching.
     */
    fun verifyCover(cover: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                if (cover.length > 0) {
                    FileUtils.isFileExists(cover)
                }
            }
        }

    }

    /**
     * The outer runCatching means malformed JSON aborts all of the remaining steps, including the
     * loaded signal. For the alias, it tries name, then aliasName, then nickName. The text "null"
     * counts as missing, because getString turns a JSON null into that text. Example:
     * {"name":null,"nickName":""} gives the hint string resource.
     */
    fun parseDeviceInfo(context: Context, deviceInfo: String) {
        runCatching {
            if (deviceInfo.isNotEmpty()) {
                val jsonObject = JSONObject(deviceInfo)
                if (jsonObject.has("name")) {
                    aliasName = jsonObject.getString("name")
                }
                if ((aliasName.isBlank() || aliasName == "null") && jsonObject.has("aliasName")) {
                    aliasName = jsonObject.getString("aliasName")
                }
                if ((aliasName.isBlank() || aliasName == "null") && jsonObject.has("nickName")) {
                    val nickname = jsonObject.getString("nickName")
                    aliasName = if (nickname.isEmpty()) {
                        context.getString(R.string.m_devices_blue_add_hint)
                    } else {
                        nickname
                    }
                }

                if (jsonObject.has("deviceType")) {
                    // This has its own runCatching, so a deviceType that is not an object leaves
                    // the device-type fields as they were and parsing goes on. For sizes, xSize
                    // 220, ySize 220 and zSize 250 give "220*220*250mm", and a missing axis prints
                    // 0.
                    runCatching {
                        val deviceType = jsonObject.getJSONObject("deviceType")
                        if (deviceType.has("thumbnail")) {
                            this.thumbnail = deviceType.getString("thumbnail")
                        }
                        if (deviceType.has("name")) {
                            this.deviceTypeName = deviceType.getString("name")
                        }
                        if (deviceType.has("internalName")) {
                            this.internalName = deviceType.getString("internalName")
                        }
                        val width = if (deviceType.has("xSize")) deviceType.getInt("xSize") else 0
                        val depth = if (deviceType.has("ySize")) deviceType.getInt("ySize") else 0
                        val height = if (deviceType.has("zSize")) deviceType.getInt("zSize") else 0
                        sizeText = String.format("%s*%s*%smm", width, depth, height)
                    }
                }

                // The top-level keys only fill gaps that deviceType left blank.
                if (internalName.isBlank() && jsonObject.has("internalName")) {
                    internalName = jsonObject.getString("internalName")
                }
                if (thumbnail.isBlank() && jsonObject.has("printerThumbnail")) {
                    thumbnail = jsonObject.getString("printerThumbnail")
                }

                // The fallback icon URL is the CDN host, then "/device/", then a name chosen by
                // type. For example, type 9 reuses the type 3 icon, giving
                // ".../device/m_devices_ic_box_type_3.png". A missing or unlisted type uses
                // type_0.
                if (thumbnail.isBlank()) {
                    var thumbnailPhoto =
                        ApiUrlConfig.getPicCdnHost(AppConfig2.DEVICE_ICON_HOST) + "/device/"
                    var type: Int? = null
                    if (jsonObject.has("type")) {
                        type = jsonObject.getInt("type")
                    }
                    val thumbnailName = when (type) {
                        4 -> {
                            "m_devices_ic_box_type_4"
                        }
                        3 -> {
                            "m_devices_ic_box_type_3"
                        }
                        5 -> {
                            "m_devices_ic_box_type_5"
                        }
                        6 -> {
                            "m_devices_ic_box_type_6"
                        }
                        8 -> {
                            "m_devices_ic_box_type_8"
                        }
                        9 -> {
                            "m_devices_ic_box_type_3"
                        }
                        else -> {
                            "m_devices_ic_box_type_0"
                        }
                    }
                    this.thumbnail = thumbnailPhoto + thumbnailName + ".png"
                }
                if (jsonObject.has("type")) {
                    deviceType = jsonObject.optInt("type", 1)

                    // No code in this class sets isAvailable back to true, and resetForm does not
                    // touch it. A device of type 4, 5 or 8 leaves it false for later loads.
                    if (deviceType == 4 || deviceType == 5 || deviceType == 8) {
                        isAvailable = false
                    }
                }
                if (jsonObject.has("deviceName")) {
                    // The server's deviceName replaces the one passed to init. That name is what
                    // sendFeedback and onReportResult later use.
                    deviceName = jsonObject.getString("deviceName")
                }

                if (jsonObject.has("version")) {
                    version = jsonObject.getString("version")
                }
            }
            // This runs after the inner if, so it fires even for empty input as long as a device
            // name is already set.
            if (deviceName.isNotEmpty()) {
                deviceInfoLoadedLiveData.value = true
            }
        }
    }

    /**
     * Picks the key by type: 4, 9 and 10 use "printerVersion" and every other type uses
     * "boxVersion". It then scans iotAttr for the first object whose "key" matches and returns its
     * "value". A null json, a missing type, no iotAttr array or no match all return an empty
     * string.
     */
    fun parseVersion(json: JsonObject?): String {
        if (json != null && json.has("type")) {
            val type = json.get("type").asInt
            val versionKey = when (type) {
                4, 9, 10 -> "printerVersion"
                else -> "boxVersion"
            }
            if (json.has("iotAttr") && json.get("iotAttr").isJsonArray) {
                for (element in json.getAsJsonArray("iotAttr")) {
                    if (element.isJsonObject) {
                        val attr = element.asJsonObject
                        if (attr.has("key") && attr.get("key").asString == versionKey && attr.has("value")) {
                            return attr.get("value").asString
                        }
                    }
                }
            }
        }

        return ""
    }

    /**
     * Only the gcode is stored; the context argument is not read.
     */
    fun selectGcode(context: Context, gcode: BaseSimpleGCodeBean) {
        selectedGcode = gcode
    }

    fun addPicture(original: Uri, compressed: String) {
        val result = ArrayList<PictureInfoBean>()
        result.add(
            PictureInfoBean(
                original,
                compressed
            )
        )
        addPictures(result)
    }

    /**
     * Empty input returns early, so observers get no change. Otherwise the current list object
     * gets the new items and is assigned back so observers are notified.
     */
    fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) return
        val currentPictures = picturesLiveData.value ?: ArrayList()
        currentPictures.addAll(pictures)
        picturesLiveData.value = currentPictures
    }

    /**
     * A cover already present at index 0 is dropped first, so there is at most one cover. The new
     * entry always goes to index 0 with type 2, which sendFeedback leaves out of the image URLs. A
     * duration that is not numeric becomes null. The original Uri lives only in coverUri.
     */
    fun setCover(original: Uri?, compressed: File, width: Int, height: Int, duration: String?) {
        val currentPictures = picturesLiveData.value ?: ArrayList()
        if (coverUri != null) {
            currentPictures.removeAt(0)
        }

        coverUri = original
        videoHeight = height
        videoWidth = width
        currentPictures.add(
            0,
            PictureInfoBean(
                null,
                compressed.absolutePath,
                2,
                null,
                duration?.toIntOrNull(),
                null
            )
        )
        picturesLiveData.value = currentPictures
    }

    /**
     * Counts only type 0 entries and holds back one slot, with a minimum of 1. Example: 3 local
     * pictures give 6 - 1 - 3 = 2, and 5 or more give 1.
     */
    fun getRemainingPictureSlots(): Int {
        val localCount = picturesLiveData.value?.count { it.type == 0 } ?: 0
        return (maxPictures - 1 - localCount).coerceAtLeast(1)
    }

    /**
     * Replaces the whole list without changing coverUri. The caller must keep index 0 consistent
     * with coverUri.
     */
    fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        picturesLiveData.value = pictures
    }

    /**
     * position must be a valid index, or removeAt throws. Removing index 0 while a cover is set
     * clears coverUri, so the next submit skips the video upload.
     */
    fun removePicture(position: Int) {
        val currentPictures = picturesLiveData.value ?: ArrayList()
        currentPictures.removeAt(position)
        if (position == 0 && coverUri != null) {
            coverUri = null
        }
        picturesLiveData.value = currentPictures
    }

    /**
     * A set cover goes first through the video upload, which then chains into uploadPictures. An
     * empty or missing list skips uploads and sends at once.
     */
    fun submit() {
        loadingLiveData.value = true
        if (coverUri != null) {
            uploadVideo(coverUri!!)
        } else {
            val currentPictures = picturesLiveData.value
            if (currentPictures.isNullOrEmpty()) {
                sendFeedback()
            } else {
                uploadPictures()
            }
        }
    }

    /**
     * Receives the picture uploader's outcome and moves it to Main. Only a result of true goes on
     * to sendFeedback; false or an error shows the upload failure message and turns loading off.
     */
    private inner class PictureUploadCallback : IndexedItemListener<Boolean> {
        override fun notifyItemChanged(position: Int) {
        }

        override fun onSuccess(isSuccess: Boolean?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnSuccess  t:$isSuccess")

            viewModelScope.launch(Dispatchers.Main) {
                if (isSuccess == true) {
                    sendFeedback()
                } else {
                    errorMessageLiveData.value = R.string.text_tips_fail_upload_picture
                    loadingLiveData.value = false
                }
            }
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$code,  msg:$msg")
            viewModelScope.launch(Dispatchers.Main) {
                errorMessageLiveData.value = R.string.text_tips_fail_upload_picture
                loadingLiveData.value = false
            }

        }
    }

    /**
     * The uploader gets a copy of the current list. If updating its list throws, the trace is
     * printed and the pipeline starts anyway with the list it already had.
     */
    fun uploadPictures() {
        val currentPictures = picturesLiveData.value
        if (currentPictures.isNullOrEmpty()) {
            sendFeedback()
        } else {
            try {
                pictureAdapter.updatePictureList(ArrayList(currentPictures))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pictureAdapter.startUploadPipeline()
        }
    }

    private fun sendFeedback() { // 提交反馈
        // In video mode, the cover URL is the preupload path of the first entry, and no image URLs
        // are collected. Otherwise each entry that is not type 2 and has a preuploadBean adds its
        // file path. If postVideo is null, Gson writes the text "null".
        val imageUrls = ArrayList<String>()
        var postVideo: VideoInfoBean? = null
        val currentPictures = picturesLiveData.value
        if (currentPictures != null) {
            if (videoPath != null && currentPictures.isNotEmpty()) {
                val first = currentPictures[0]
                val coverUrl = first.preuploadBean?.filePath?:""
                verifyCover(coverUrl)
                postVideo =
                    VideoInfoBean(
                        coverUrl,
                        3,
                        PostMediaVideoInfoBean(
                            videoWidth,
                            videoHeight,
                            videoPath!! ,
                            "",
                            "",
                            ""
                        ),
                        videoWidth,
                        videoHeight,
                        videoWidth,
                        videoHeight
                    )
            } else {
                for (pic in currentPictures) {
                    if (pic.type != 2) {
                        pic.preuploadBean?.let { imageUrls.add(it.filePath) }

                    }
                }
            }

        }
        var devicesJson: JSONObject? = null
        // Device details are sent only when a device name is set. Publishing also requires that
        // name, per the last argument.
        if (deviceName.isNotBlank()) {
            devicesJson = JSONObject()
            devicesJson.put("deviceName", deviceName)
            devicesJson.put("img", thumbnail)
            devicesJson.put("aliasName", aliasName)
            devicesJson.put("name", deviceTypeName)
            devicesJson.put("internalName", internalName)
            devicesJson.put("type", deviceType)
            devicesJson.put("version", version)
        }
        var gcodeJson: JSONObject? = null
        if (selectedGcode != null) {
            gcodeJson = JSONObject()
            gcodeJson.put("id", selectedGcode?.id)
            gcodeJson.put("name", selectedGcode?.name)
            gcodeJson.put("thumbnail", selectedGcode?.thumbnail)
            gcodeJson.put("printerName", selectedGcode?.sliceDevice?.name)
            gcodeJson.put("materialName", selectedGcode?.material?.name)
            gcodeJson.put("fileKey", selectedGcode?.filekey)
        }
        val logReportService =
            DRouter.build(LogReporter::class.java)
                .getService()

        // If DRouter finds no LogReporter, nothing is sent, but the timeout watch still starts and
        // later shows the timeout message.
        logReportService?.reportPost(
            questionId,
            description,
            imageUrls,
            Gson().toJson(postVideo),
            devicesJson?.toString(),
           gcodeJson?.toString(),
            null,
            isSyncEnabled,
            isPublished && !deviceName.isBlank()
        )

        startTimeoutWatch()

    }

    /**
     * The job is stored in uploadJob so that onReportResult can cancel it. If it is not cancelled,
     * it turns loading off and shows the timeout text.
     */
    fun  startTimeoutWatch() {
        // 15秒后仍未返回上报结果则提示超时
        uploadJob= viewModelScope.launch(Dispatchers.IO) {
            delay(15000)
            withContext(Dispatchers.Main) {
                loadingLiveData.value = false
                errorMessageLiveData.value = com.rentetia.moduleaide.R.string.m_aide_upload_log_timeout

            }
        }

    }

    /**
     * The result is ignored unless the timeout job is still active. A late result after the
     * timeout is dropped, and a duplicate result returns early because the first one cancelled the
     * job. Device binding happens only on success, when sync is on, a device name is set and a
     * jwtToken is present. A failure uses the event message or falls back to the timeout text.
     */
    fun onReportResult(event: DeviceReportResultEventBean) {
        LogUtils.e("Feedback    回复  上传日志返回 devicesName:$deviceName  bean:$event ")

        if (uploadJob==null|| !uploadJob!!.isActive){
            return
        }
        uploadJob?.cancel()
        loadingLiveData.value = false
        if (event.success) {
            if (isSyncEnabled && deviceName.isNotEmpty() && !event.jwtToken.isNullOrEmpty()) {
                (DRouter.build(LogReporter::class.java)
                    .getService() as LogReporter).bindDevice(deviceName,event.jwtToken)
            }
            successMessageLiveData.value = com.rentetia.moduleaide.R.string.m_aide_tips_report_success
        } else {
            errorMessageLiveData.value = event.msg ?: com.rentetia.moduleaide.R.string.m_aide_upload_log_timeout

        }
    }

    /**
     * Clears only the device fields. Pictures, description, gcode, isAvailable and the sync and
     * publish flags keep their values. Setting deviceName notifies its binding.
     */
    fun resetForm() {
        deviceName=""
        aliasName=""
        thumbnail=""
        deviceTypeName=""
        internalName=""
        deviceType=1
        version=""
    }

    /**
     * Created once by uploadVideo and reused for later uploads. onCleared clears its queue.
     */
    private var videoUploader: VideoUploader?=null

    /**
     * A successful upload moves to Main, stores the returned real id as videoPath and then calls
     * uploadPictures. The cover entry then goes through the picture pipeline before sendFeedback
     * runs. A failed upload turns loading off and shows the video failure text.
     */
    fun uploadVideo(uri: Uri) {

        if (videoUploader == null) {
            videoUploader = VideoUploader(object : VideoUploader.UploadCallback {
                override fun onUploadProgress2(videoId: String, progress: Float) {

                }

                override fun onUploadFailed2(videoId: String, code: String, msg: String) {
                    LogUtils.e("FeedbackViewModel uploadVideo onSuccess videoId:${videoId} code:${code}, msg;${msg}")
                    loadingLiveData.value=false
                    errorMessageLiveData.value=com.rentetia.moduleaide.R.string.m_aide_video_upload_fail
                }

                override fun onUploadSucceed2(
                    videoId: String,
                    realVideoId: String
                ) {
                    LogUtils.e("FeedbackViewModel uploadVideo onSuccess  videoId:${videoId},  realVideoId:${realVideoId}")
                    viewModelScope.launch(Dispatchers.Main) {
                        videoPath=realVideoId
                        uploadPictures()
                    }
                }

            })
        }

        videoUploader?.upload(uri,uri.toString())

    }

    /**
     * Clears any queued video uploads when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        videoUploader?.clearUploadQueue()
    }
}
