/*
 * Holds the state of a feedback form (device, contact, text, pictures, an optional video cover and
 * a sliced-file record) and submits it in a chain of stages. submit starts loading and, when
 * coverUri is set, uploads the video first; the video's success stores its real id and moves on to
 * the picture upload, whose success calls submitLog, while without a video it goes straight to the
 * pictures or to submitLog. submitLog builds the device and sliced-file JSON, hands everything to
 * the LogReporter service and starts a 30-second timeout job. The report's outcome comes back
 * through onDeviceReportResult, which only acts while that timeout job is still active. Failures
 * at any stage clear loading and post to errors.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.model.bean.PostMediaVideoInfoBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.module.feedback.viewmodel.DeviceReportResultEventBean
import com.rentetia.moduleaide.module.feedback.viewmodel.QuestionBean
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import androidx.lifecycle.LiveData

/**
 * Form fields are exposed in two ways: bindable properties whose setters notify data binding, and
 * read-only LiveData views over private mutable streams.
 */
class FeedbackViewModel2 : ObservableViewModel() {

    @get:Bindable
    var deviceName = ""
        set(value) {
            field = value
            // Each bindable setter calls notifyPropertyChanged after storing the value, so bound
            // views re-read the property.
            notifyPropertyChanged(BR.deviceName)
        }

    @get:Bindable
    var contactInfo = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.contactInfo)
        }

    @get:Bindable
    var feedbackContent = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.feedbackContent)
        }

    /**
     * Passed unchanged as the type argument of reportLog.
     */
    var feedbackType = 1

    //选择的问题描述
    var selectedQuestion: QuestionBean? = null

    var maxSize = 2000

    //上传图片张数
    var uploadCount = 0

    /**
     * parseDeviceInfo sets this to false for device types 4, 5 and 8, and to true for any other
     * type; it does not change uploadLog.
     */
    @get:Bindable
    var logOptionEnabled = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.logOptionEnabled)
        }

    /**
     * 选中上传日志后才能进行绑定
     */
    @get:Bindable
    var uploadLog = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.uploadLog)
        }

    /**
     * 选中上传日志后才能进行绑定
     */
    @get:Bindable
    var bindDevice = false
        set(value) {
            // reportLog receives openDevice only as this flag combined with a non-blank
            // deviceName.
            field = value
            notifyPropertyChanged(BR.bindDevice)
        }

    /**
     * 机器名称
     */
    var aliasName: String = ""

    //机器型号
    var typeName: String = ""

    /**
     * Filled from the "deviceSize" key in parseDeviceInfo; submitLog does not send it.
     */
    var deviceSize: String = ""

    //机器缩略图url
    var thumbnailUrl: String = ""

    //内部名称
    var internalName: String = ""

    //版本
    var version: String = ""

    /**
     * Defaults to 1, is reset to 1 by resetDeviceInfo, and parseDeviceInfo reads it with optInt
     * using 1 as the fallback; it is sent as "type" in the device JSON.
     */
    var deviceType: Int = 1

    /**
     * Set by selectGcode and cleared by clearGcodeInfo; while it is non-null, submitLog sends it
     * as the gcodeInfo JSON.
     */
    @get:Bindable
    var gcodeInfo: BaseSimpleGCodeBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.gcodeInfo)
        }

    //当前拍摄照片
    private val picturesMutable = MutableLiveData2<ArrayList<PictureInfoBean>>()
    //图片路径
    val pictures: LiveData<ArrayList<PictureInfoBean>>
        get() = picturesMutable

    //展示loading
    private val loadingMutable = MutableLiveData2<Boolean>()
    /**
     * Turned on by submit and turned off by a failed stage, by the timeout or by
     * onDeviceReportResult.
     */
    val loading: LiveData<Boolean>
        get() = loadingMutable

    //提示错误信息
    private val errorMutable = MutableLiveData2<Any>()
    /**
     * Carries either a string resource id (Int) or a message String taken from bean.msg, so
     * observers must handle both kinds.
     */
    val errors: LiveData<Any>
        get() = errorMutable

    //提交反馈成功
    private val resultMutable = MutableLiveData2<Pair<String, String>>()
    /**
     * The report id and jwt token of a successful report, with empty strings in place of nulls.
     */
    val result: LiveData<Pair<String, String>>
        get() = resultMutable

    /**
     * Filled by fetchQuestions, which posts an empty list on a non-zero code or on any thrown
     * error.
     */
    val questions = MutableLiveData<ArrayList<QuestionBean>>()

    /**
     * pictureSlotsLeft subtracts one slot from this count and then the type-0 entries.
     */
    val maxPictureCount = 6

    /** What the form asks of the contact field: 0 optional, 1 an email, 2 any contact. */
    var contactMode = 0

    /**
     * Built on the first uploadPictures call; before each run, uploadPictures hands it a new
     * ArrayList holding the current pictures.
     */
    private val pictureUploader by lazy {
        PictureUploader(
            Utils.getApp(),
            2,
            picturesMutable.value ?: arrayListOf(),
            object : IndexedItemListener<Boolean> {
                // Moves to the main thread to post the failure and clear loading; submitLog is not
                // reached, so no report is sent.
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$code,  msg:$msg")
                    viewModelScope.launch(Dispatchers.Main) {
                        errorMutable.value = com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture
                        loadingMutable.value = false
                    }
                }

                // Only a result of true continues to submitLog; false or null is handled like an
                // error.
                override fun onSuccess(t: Boolean?) {
                    LogUtils.e("FeedbackViewModel uploadPicture OnSuccess  t:$t")
                    viewModelScope.launch(Dispatchers.Main) {
                        if (t == true) {
                            submitLog()
                        } else {
                            errorMutable.value = com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture
                            loadingMutable.value = false
                        }
                    }
                }

                // Per-item progress is not shown in this form.
                override fun notifyItemChanged(index: Int) {
                }
            }
        )
    }

    /**
     * Sent as objType in reportLog.
     */
    var reportCategory = 0

    /**
     * Sent as printId in reportLog.
     */
    var reportExtra: String? = null

    /**
     * Non-null means a video was chosen: submit then uploads the video first, and pictures[0] is
     * its cover frame.
     */
    var coverUri: Uri? = null

    /**
     * Set only by the video upload's success; submitLog builds video info only when this is set
     * and the picture list is not empty.
     */
    private var realVideoId: String? = null
    /**
     * The cover size comes from setCoverFrame; validateDimensions replaces it from the file only
     * when either side is zero or less.
     */
    private var coverHeight: Int = 0
    private var coverWidth: Int = 0
    /**
     * The pending timeout; while it is active, onDeviceReportResult treats a report as
     * outstanding.
     */
    private var job: Job? = null

    /**
     * An empty path is skipped, and runCatching swallows any decoding exception, so the submission
     * continues with whatever dimensions are already stored.
     */
    private fun validateCover(cover: String) {
        if (cover.isNotEmpty()) {
            kotlin.runCatching {
                validateDimensions(cover)
            }
        }
    }

    /** Reads the cover's size from its file when the video frame gave none. */
    private fun validateDimensions(cover: String) {
        // Example: a frame that gave 1080 by 0 fails this check, so the file's own bounds are
        // read; 1080 by 1920 returns at once.
        if (coverWidth > 0 && coverHeight > 0) return
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, with no pixel
        // buffer allocated.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(cover, options)
        // When decoding fails, the outputs are not positive, so the earlier values are kept.
        if (options.outWidth > 0 && options.outHeight > 0) {
            coverWidth = options.outWidth
            coverHeight = options.outHeight
        }
    }

    /**
     * Created on the first video upload and reused afterwards; onCleared clears its queue.
     */
    private var videoUploader: VideoUploader? = null

    private fun uploadVideo(uri: Uri) {
        if (videoUploader == null) {
            videoUploader = VideoUploader(
                object : VideoUploader.UploadCallback {
                    // Hops to the main thread, keeps the real id for submitLog, then uploads the
                    // pictures, which include the cover frame at index 0.
                    override fun onUploadSucceed2(videoId: String, realVideoId: String) {
                        LogUtils.e("FeedbackViewModel uploadVideo onSuccess  videoId:$videoId,  realVideoId:$realVideoId")
                        viewModelScope.launch(Dispatchers.Main) {
                            this@FeedbackViewModel2.realVideoId = realVideoId
                            uploadPictures()
                        }
                    }

                    // A video failure ends the chain: neither the pictures nor the report are
                    // sent.
                    override fun onUploadFailed2(videoId: String, code: String, msg: String) {
                        LogUtils.e("FeedbackViewModel uploadVideo onSuccess videoId:$videoId code:$code, msg;$msg")
                        loadingMutable.value = false
                        errorMutable.value = R.string.m_aide_video_upload_fail
                    }

                    override fun onUploadProgress2(videoId: String, progress: Float) {}

                }
            )
        }
        videoUploader?.upload(uri, uri.toString())
    }

    /**
     * Example: a result that arrives after the 30-second timeout, or a second result after the
     * first one cancelled the job, finds the job inactive and is ignored.
     */
    fun onDeviceReportResult(bean: DeviceReportResultEventBean) {
        LogUtils.e("Feedback  意见反馈  上传日志返回 deviceName:${deviceName}  bean:${bean} ")
        if (job?.isActive == true) {
            job?.cancel()
            loadingMutable.value = false
            if (bean.success) {
                // The device is bound only when log upload was chosen, a device name is known and
                // a non-empty token came back; the result is posted either way.
                if (uploadLog && deviceName.isNotEmpty() && bean.jwtToken?.isNotEmpty() == true) {
                    //日志上传成功之后绑定设备
                    DRouter.build(LogReporter::class.java).getService().let { service ->
                        service.bindDevice(deviceName, bean.jwtToken)
                    }
                }
                resultMutable.value = Pair(bean.id ?: "", bean.jwtToken ?: "")
            } else {
                // Shows the service's message when it has one, otherwise the timeout text.
                errorMutable.value = bean.msg ?: R.string.m_aide_upload_log_timeout
            }
        }
    }

    /**
     * The request sends an empty JSON body; the handler routes any thrown error to
     * RetrofitThrowable.handle and posts an empty list, so observers always receive a list.
     */
    fun fetchQuestions() {
        val h =
            CoroutineExceptionHandler { _, throwable ->
                RetrofitThrowable.handle(throwable)
                questions.postValue(ArrayList())
            }
        viewModelScope.launch(h) {
            val params = HashMap<String, Any>()
            val res = ExtendedRetrofitClient.create(FeedbackApi::class.java)
                .fetchProblemTypes(RequestBodies.toJsonBody(params))
            if (res.code == 0) {
                questions.value = res.result
            } else {
                questions.value = ArrayList()
            }
        }
    }

    /**
     * 上传封面图+图片
     */
    private fun uploadPictures() {
        // An empty or missing list skips the upload and goes straight to submitLog.
        val list = picturesMutable.value
        if (!list.isNullOrEmpty()) {
            try {
                // An exception from updatePictureList is only printed, and the pipeline is started
                // anyway.
                pictureUploader.updatePictureList(ArrayList(list))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pictureUploader.startUploadPipeline()
        } else {
            submitLog()
        }
    }

    private fun submitLog() {
        // Image keys are gathered from every entry except type 2 (the cover frame that
        // setCoverFrame inserts); the cover goes into the video info instead.
        val uploadedImageUrls = mutableListOf<String>()
        val video: VideoInfoBean?
        val pictures = picturesMutable.value
        if (pictures != null) {
            // Example: with pictures [cover type 2, photo] and a real id, the video's cover key is
            // pictures[0]'s pre-upload path, and the image list holds only the photo's key.
            if (realVideoId != null && pictures.isNotEmpty()) {
                val currentPreviewBean = pictures[0].preuploadBean
                val currentPreviewKey = currentPreviewBean?.filePath ?: ""
                // validateCover completes before the beans are built. The beans below use
                // coverWidth and coverHeight as they stand after it.
                validateCover(currentPreviewKey)
                val postMediaVideoInfoBean = PostMediaVideoInfoBean(
                    coverWidth, coverHeight, realVideoId!!, "", "", ""
                )
                video = VideoInfoBean(
                    currentPreviewKey, 3, postMediaVideoInfoBean, coverWidth, coverHeight, coverWidth, coverHeight
                )
            } else {
                video = null
            }
            //只有在标记为非视频图形的时候，才添加到上传数组中
            for (item in pictures) {
                if (item.type != 2) {
                    // Entries without a pre-upload path are left out of the image list.
                    val key = item.preuploadBean?.filePath
                    if (key != null) {
                        uploadedImageUrls.add(key)
                    }
                }
            }
        } else {
            video = null
        }
        //设置机器信息
        val deviceInfo: JSONObject? = if (deviceName.isNotBlank()) {
            JSONObject()
        } else {
            null
        }
        deviceInfo?.apply {
            put("deviceName", deviceName)
            put("img", thumbnailUrl)
            put("aliasName", aliasName)
            // the printer's name as the card shows it: the report service's LogPickDeviceInfoBean sends "name" only
            put("name", aliasName)
            put("internalName", internalName)
            put("type", deviceType)
            put("version", version)
        }

        //设置切片信息
        val gCodeInfo: JSONObject? = gcodeInfo?.let { gcode ->
            JSONObject().apply {
                put("id", gcode.id)
                put("name", gcode.name)
                put("thumbnail", gcode.thumbnail)
                val slicerDevice = gcode.sliceDevice
                put("printerName", slicerDevice?.name)
                val slicerMaterial = gcode.material
                put("materialName", slicerMaterial?.name)
                put("fileKey", gcode.filekey)
            }
        }

        //上传
        DRouter.build(LogReporter::class.java).getService().let { service ->
            service?.apply {
                // A single-element list holding the selected question's id, or an empty string
                // when it has none; null when no question is selected.
                val questionIds = selectedQuestion?.let {
                    arrayListOf(it.id ?: "")
                }
                // Gson turns a null video into the text "null", so videoJson is never null.
                reportLog(
                    type = feedbackType, content = feedbackContent, contact = contactInfo,
                    pictures = ArrayList(uploadedImageUrls), videoJson = Gson().toJson(video),
                    deviceInfo = deviceInfo?.toString(), gcodeInfo = gCodeInfo?.toString(),
                    printId = reportExtra, objType = reportCategory,
                    problemTypeIds = questionIds, openLog = uploadLog, openDevice = bindDevice && deviceName.isNotBlank()
                )
            }
        }

        // Started after reportLog returns; the outcome is expected through onDeviceReportResult
        // before this delay ends.
        startUploadTimeout()
    }

    private fun startUploadTimeout() {
        // The delay runs on the IO dispatcher, then switches to main because LiveData value must
        // be set there.
        job = viewModelScope.launch(Dispatchers.IO) {
            delay(30 * 1000L)
            withContext(Dispatchers.Main) {
                LogUtils.e("Feedback  意见反馈  上传日志 超时 ")
                loadingMutable.value = false
                errorMutable.value = com.rentetia.moduleaide.R.string.m_aide_upload_log_timeout
            }
        }
    }

    /**
     * 添加图片
     */
    fun addPicture(uri: Uri, filePath: String) {
        // Wraps the single picture in a list so it goes through the same append path.
        val pictureList = arrayListOf<PictureInfoBean>()
        pictureList.add(
            PictureInfoBean(uri, filePath)
        )
        addPictures(pictureList)
    }

    /**
     * Example: with 2 type-0 entries it returns 6 - 1 - 2 = 3; with 6 it would be -1, which
     * coerceAtLeast raises to 1, so the result is at least 1.
     */
    fun pictureSlotsLeft(): Int {
        return (maxPictureCount - 1 - (picturesMutable.value?.filter {
            it.type == 0
        }?.size ?: 0)).coerceAtLeast(1)
    }

    /**
     * 多图添加
     * @param pictures 图片列表
     */
    fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        // An empty input changes nothing; otherwise the current list gets the new items and is
        // reassigned so observers fire.
        if (pictures.isNotEmpty()) {
            val pictureList = picturesMutable.value ?: arrayListOf()
            pictureList.addAll(pictures)
            picturesMutable.value = pictureList
        }
    }

    fun replacePictures(pictures: ArrayList<PictureInfoBean>) {
        picturesMutable.value = pictures
    }

    /**
     * 删除图片
     * @param index 图片下标
     */
    fun removePicture(index: Int) {
        // removeAt throws for an index outside the list. Removing index 0 while a cover is set
        // removes the cover frame, so coverUri is cleared and submit no longer uploads a video.
        val pictureList = picturesMutable.value ?: arrayListOf()
        pictureList.removeAt(index)
        if (index == 0 && coverUri != null) {
            coverUri = null
        }
        picturesMutable.value = pictureList
    }

    fun submit() {
        /// 视频将被首先提交到对应的服务
        /// 如果完成了视频，也即接收到了realId，则提交图片
        /// 如果没有成功提交视频，则不提交图片等其他路径，直接打印失败
        /// 如果没有提交视频，则提交其他
        loadingMutable.value = true

        // Snapshot of the cover uri so the null check and the upload see the same value.
        val uri = coverUri

        if (uri != null) {
            uploadVideo(uri)
            return
        }

        val pictures = picturesMutable.value
        if (pictures.isNullOrEmpty()) {
            submitLog()
        } else {
            uploadPictures()
        }
    }

    /**
     * A previous cover frame at index 0 is replaced instead of stacked. The new entry is type 2
     * with no uri, and its duration is parsed to an Int or left null when it is not numeric.
     */
    fun setCoverFrame(uri: Uri?, coverFile: File, width: Int, height: Int, duration: String?) {
        val pictures = picturesMutable.value ?: arrayListOf()
        if (coverUri != null) {
            // 封面发生变化
            pictures.removeAt(0)
        }
        coverUri = uri
        coverHeight = height
        coverWidth = width
        pictures.add(
            0,
            PictureInfoBean(
                null,
                coverFile.absolutePath,
                2,
                commonValue = duration?.toIntOrNull()
            )
        )
        picturesMutable.value = pictures
    }


    /**
     * 格式化设备信息
     * @param context
     * @param deviceInfo
     * @param result
     */
    fun parseDeviceInfo(context: Context, deviceInfo: String, result: (() -> Unit)? = null) {
        // Any JSON error is swallowed by the outer catch, and fields set before the error keep
        // their new values. result runs only when deviceName is non-empty at the end, which
        // includes a name kept from an earlier call.
        if (deviceInfo.isNullOrEmpty().not()) {
            try {
                (JSONObject(deviceInfo)).let { jsonObject ->
                    if (jsonObject.has("nickName")) {
                        // An empty nickname is replaced by a hint text from resources.
                        aliasName = jsonObject.getString("nickName").run {
                            if (isEmpty()) {
                                context.getString(com.rentetia.baselibrary.R.string.m_devices_blue_add_hint)
                            } else {
                                this
                            }
                        }
                    }
                    if (jsonObject.has("deviceSize")) {
                        deviceSize = jsonObject.getString("deviceSize")
                    }
                    if (jsonObject.has("deviceType")) {
                        // A "deviceType" that is not a JSON object throws here and is skipped
                        // without affecting the other keys.
                        try {
                            jsonObject.getJSONObject("deviceType").let { deviceJsonObject ->
                                if (deviceJsonObject.has("thumbnail")) {
                                    thumbnailUrl = deviceJsonObject.getString("thumbnail")
                                }
                                if (deviceJsonObject.has("name")) {
                                    typeName = deviceJsonObject.getString("name")
                                }
                                if (deviceJsonObject.has("internalName")) {
                                    internalName = deviceJsonObject.getString("internalName")
                                }
                            }
                        } catch (_: Throwable) {
                        }
                    }
                    // Thumbnail fallback order: deviceType.thumbnail, then printerThumbnail, then
                    // a CDN image chosen by type.
                    if (thumbnailUrl.isBlank()) {
                        if (jsonObject.has("printerThumbnail")) {
                            thumbnailUrl = jsonObject.getString("printerThumbnail")
                        }
                    }
                    if (thumbnailUrl.isBlank()) {
                        thumbnailUrl =
                            "${ApiUrlConfig.getPicCdnHost(AppConfig2.RESOURCE_HOST)}/device/" + when (if (jsonObject.has("type")) jsonObject.getInt(
                                "type"
                            ) else null) {
                                3 -> "m_devices_ic_box_type_3"
                                4 -> "m_devices_ic_box_type_4"
                                5 -> "m_devices_ic_box_type_5"
                                6 -> "m_devices_ic_box_type_6"
                                9 -> "m_devices_ic_box_type_3"
                                8 -> "m_devices_ic_box_type_8"
                                else -> "m_devices_ic_box_type_0"
                            } + ".png"
                    }
                    // The top-level internalName is used only when deviceType gave none.
                    if (internalName.isBlank()) {
                        if (jsonObject.has("internalName")) {
                            internalName = jsonObject.getString("internalName")
                        }
                    }
                    if (jsonObject.has("type")) {
                        // optInt falls back to 1 when the value is not numeric, which enables the
                        // log option.
                        deviceType = jsonObject.optInt("type", 1).also {
                            if (it == 4 || it == 5 || it == 8) {
                                logOptionEnabled = false
                            } else {
                                logOptionEnabled = true
                            }
                        }
                    }
                    if (jsonObject.has("deviceName")) {
                        deviceName = jsonObject.getString("deviceName")
                    }
                    if (jsonObject.has("version")) {
                        version = jsonObject.getString("version")
                    }
                    if (deviceName.isNotEmpty()) result?.invoke()
                }
            } catch (_: Throwable) {
            }
        }
    }

    fun selectGcode(c: Context, info: BaseSimpleGCodeBean) {
        // Going through the setter notifies binding; submitLog reads the value at submit time.
        gcodeInfo = info
    }

    /**
     * Clears the identity that submitLog sends, so the next report carries no device JSON.
     */
    fun resetDeviceInfo() {
        deviceName = ""
        aliasName = ""
        thumbnailUrl = ""
        internalName = ""
        typeName = ""
        deviceType = 1
        version = ""
    }

    fun clearGcodeInfo() {
        gcodeInfo = null
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the pending timeout so it cannot post after the model is cleared.
        job?.cancel()
        videoUploader?.clearUploadQueue()
    }
}
