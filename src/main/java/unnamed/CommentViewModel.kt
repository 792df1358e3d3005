/*
 * Backs a comment form for a device: a device id and name, four star ratings, free text and
 * attached pictures. Form fields reach data binding through getters and setters that call
 * notifyPropertyChanged, and results reach observers through LiveData. submit() checks the inputs
 * in a fixed order and stops at the first failure, posting a string resource id to message. When
 * every check passes it sets loading, uploads the pictures through PictureUploader, then
 * submitComment resolves @-mentions and sends the comment on an IO coroutine. Results go back to
 * the main thread, along with gcodeId and printId, which stay empty strings unless
 * setGcodeAndPrintId ran first.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.Evaluation
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.Utils
import com.rentetia.modulecomment.model.bean.CommentBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LiveData

class CommentViewModel : ObservableViewModel() {
    /**
     * Ratings start at 0, meaning unrated; submit rejects any rating that is still at or below 0.
     */
    private var featureRating = 0f
    private var qualityRating = 0f
    private var printRating = 0f
    private var stabilityRating = 0f

    /**
     * Created on the first upload and reused afterwards; later submits only replace its callback.
     */
    private var picker: PictureUploader? = null 
    
    private var deviceName: String = ""
    private var deviceId: String = ""

    var anonymous: Boolean = true

    // Read by the rating binding (CommentRatingBinding).
    var commentTip: String = ""
        set(value) {
            // Notifies the binding id BindingIds2.commentTip rather than a BR id.
            field = value
            notifyPropertyChanged(BindingIds2.commentTip)
        }
    var isIndicatorVisible: Boolean = false
    val keyboardShowing: LiveData<Boolean> = MutableLiveData2<Boolean>()

    private val mutablePictures = MutableLiveData2<ArrayList<PictureInfoBean>>()
    val pictures: LiveData<ArrayList<PictureInfoBean>> = mutablePictures

    var userList = ArrayList<SimpleUserInfo>()
        private set

    private val maxPictures = 6
    /**
     * Six minus the current picture count, floored at 1. For example, 4 pictures leave 2 slots,
     * while 6 or more pictures still report 1.
     */
    val remainingPictureSlots: Int
        get() = (maxPictures - (mutablePictures.value?.size ?: 0)).coerceAtLeast(1)

    private val mutableLoading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Carries either a string resource Int or a server message String (see submitComment), so
     * observers must handle both types.
     */
    private val mutableMessage = MutableLiveData2<Any?>()
    val message: LiveData<Any?> = mutableMessage

    var content = ""
    var gcodeId = ""
        private set
    var printId = ""
        private set

    /**
     * Its sendCommentSync blocks, so it is only called from the IO coroutine in submitComment.
     */
    private val request = CommentRepository()
    private val mutableComment = MutableLiveData2<CommentBean>()
    val comment: LiveData<CommentBean> = mutableComment

    private val mutableDialogVisible = MutableLiveData2<Boolean>()
    val dialogVisible: LiveData<Boolean> = mutableDialogVisible

    fun setDialogVisible(isShow: Boolean) {
        mutableDialogVisible.value = isShow
    }

    /** False when the screen was opened for a given device, which then cannot be changed. */
    private var deviceSelectable = true
    fun isDeviceSelectable(): Boolean = deviceSelectable
    fun setDeviceSelectable(selectable: Boolean) {
        deviceSelectable = selectable
    }

    /**
     * Empty input returns early, so observers get no emission. Otherwise it appends to the current
     * list, or to a new one, and reassigns the value so observers fire. The six-picture limit is
     * not enforced here.
     */
    fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        val dest = mutablePictures.value ?: ArrayList()
        dest.addAll(pictures)
        mutablePictures.value = dest
    }

    fun addPicture(uri: Uri, path: String) {
        val pictures = ArrayList<PictureInfoBean>()
        pictures.add(PictureInfoBean(uri, path))
        addPictures(pictures)
    }

    /**
     * position must be a valid index; removeAt throws IndexOutOfBoundsException otherwise,
     * including when there are no pictures.
     */
    fun removePicture(position: Int) {
        val dest = mutablePictures.value ?: ArrayList()
        dest.removeAt(position)
        mutablePictures.value = dest
    }

    fun getDeviceId(): String = deviceId

    fun setDeviceId(value: String) {
        deviceId = value
        notifyPropertyChanged(BR.deviceId)
    }

    fun getDeviceName(): String = deviceName

    fun setDeviceName(value: String) {
        deviceName = value
        notifyPropertyChanged(BR.deviceName)
    }

    fun getFeatureRating(): Float = featureRating

    fun setFeatureRating(value: Float) {
        featureRating = value
        notifyPropertyChanged(BR.featureRating) 
    }

    fun getQualityRating(): Float = qualityRating

    fun setQualityRating(value: Float) {
        qualityRating = value
        notifyPropertyChanged(BR.qualityRating)
    }

    fun getPrintRating(): Float = printRating

    fun setPrintRating(value: Float) {
        printRating = value
        notifyPropertyChanged(BR.printRating)
    }

    fun getStabilityRating(): Float = stabilityRating

    fun setStabilityRating(value: Float) {
        stabilityRating = value
        notifyPropertyChanged(BR.stabilityRating)
    }

    /**
     * Picks the scoreDimension entry whose lang matches the current language, falling back to the
     * first entry. It then finds the dimension with this type and the desc whose value equals the
     * score truncated by toInt, so 3.5 matches value 3. Any missing link yields an empty string.
     */
    fun getScoreDescription(type: Int, score: Float): String {
        val config = ConfigManager.getInstance().getLanguageConfig()
        // isNullOrEmpty also covers a null config, and it guarantees the get(0) fallback below has
        // an element.
        if (config?.settings?.scoreDimension.isNullOrEmpty()) {
            return ""
        }

        // find current language config
        val dimensions = config?.settings?.scoreDimension?.find {
            it?.lang == LanguageHelper.getCurrentLang()
        } ?: config?.settings?.scoreDimension?.get(0)

        return dimensions?.dimension?.find { it.type == type }?.desc?.find { desc ->
            desc.value == score.toInt()
        }?.content.orEmpty()
    }

    /**
     * Uses the same language lookup and fallback as getScoreDescription, but returns the
     * dimension's title.
     */
    fun getScoreTitle(type: Int): String {
        val config = ConfigManager.getInstance().getLanguageConfig()
        if (config?.settings?.scoreDimension.isNullOrEmpty()) {
            return ""
        }

        // find current language config
        val dimensions = config?.settings?.scoreDimension?.find {
            it?.lang == LanguageHelper.getCurrentLang()
        } ?: config?.settings?.scoreDimension?.get(0)
        return dimensions?.dimension?.find { it.type == type }?.title.orEmpty()

    }

    fun setGcodeAndPrintId(gcodeId: String, printId: String) {
        this.gcodeId = gcodeId
        this.printId = printId
    }

    /**
     * Checks run in this order: device id, non-blank content, at least 20 characters by
     * FormatUtils.getTextLength, at least one picture, at least three pictures, then every rating
     * above 0. Two pictures, for example, post m_comment_rating_pic_len_tip.
     */
    fun submit() {
        if (deviceId.isBlank()) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_device_tip
            return
        }

        if (content.isBlank()) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_content_tip
            return
        }

        if (FormatUtils.getTextLength(content) < 20) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_content_len_tip
            return
        }

        if (mutablePictures.value.isNullOrEmpty()) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_pic_tip
            return
        }
        if ((mutablePictures.value?.size ?: 0) < 3) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_pic_len_tip
            return
        }

        if (featureRating <= 0 || qualityRating <= 0 || printRating <= 0 || stabilityRating <= 0) {
            mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_rating_num_tip
            return
        }

        // Loading stays true through the upload and the send; each failure or completion path
        // below clears it.
        mutableLoading.value = true

        // The picture checks above already required at least three pictures, so this branch runs
        // the upload before submitComment.
        if (mutablePictures.value.isNullOrEmpty().not()) {
            openPicturePicker()
            return
        }

        submitComment()
    }

    /**
     * Starts the PictureUploader pipeline. onSuccess(true) continues to submitComment; a false or
     * null result goes through onError, which clears loading and posts m_comment_failed.
     */
    private fun openPicturePicker() {
        val callback = object : IndexedItemListener<Boolean> {
            override fun onError(code: Int, msg: String?, exception: Throwable?) {
                mutableLoading.value = false
                mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_failed
            }

            override fun notifyItemChanged(position: Int) {}

            override fun onSuccess(t: Boolean?) {
                if (t == true) {
                    submitComment()
                } else {
                    onError(0, "", null)
                }
            }
        }
        if (picker == null) {
            picker = PictureUploader(Utils.getApp(), 10, pictures.value ?: ArrayList(), callback)
        } else {
            picker?.setUploadCallback(callback)
        }
        picker?.startUploadPipeline()
    }

    /**
     * This coroutine runs on Dispatchers.IO and moves to Main only to update LiveData.
     */
    private fun submitComment() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = runCatching {
                // blockingFirst holds this IO thread while the chain's map runs on the main
                // thread. An error or an empty completion throws, and runCatching turns that into
                // null.
                requestComment(content, userList).blockingFirst()
            }.getOrNull()
            if (response == null) {
                withContext(Dispatchers.Main) {
                    mutableLoading.value = false
                    mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_parsing_failed
                }
            } else {
                // These are the users collected by mention parsing into the response list, not the
                // userList field.
                val userIds = ArrayList<Long>()
                response.result?.list?.forEach {
                    userIds.add(it.userId)
                }
                val picUrls = ArrayList<String>()
                // Only pictures with a preuploadBean contribute their filePath; the others are
                // skipped.
                pictures.value?.forEach {
                    it.preuploadBean?.run { picUrls.add(filePath) }
                }
                val evaluations = mutableListOf<Evaluation>()
                // The four ratings are paired with 1 through 4, in the order feature, quality,
                // print, stability.
                evaluations.add(
                    Evaluation(
                        featureRating,
                        1
                    )
                )
                evaluations.add(
                    Evaluation(
                        qualityRating,
                        2
                    )
                )
                evaluations.add(
                    Evaluation(
                        printRating,
                        3
                    )
                )
                evaluations.add(
                    Evaluation(
                        stabilityRating,
                        4
                    )
                )
                // Sends the trimmed text produced by mention parsing (response.msg), not the raw
                // content field.
                val bean = request.sendCommentSync(gcodeId, response.msg.orEmpty(), picUrls, userIds, deviceId, deviceName, printId, evaluations)
                withContext(Dispatchers.Main) {
                    mutableLoading.value = false
                    // Failure means a null bean or a nonzero code. The server's msg is shown
                    // unless it is blank or null; for example, code 5 with msg "" shows
                    // m_comment_failed.
                    if (bean == null || bean.code != 0) {
                        mutableMessage.value = bean?.msg?.ifBlank {
                            com.rentetia.modulecomment.R.string.m_comment_failed
                        } ?: com.rentetia.modulecomment.R.string.m_comment_failed
                    } else {
                        mutableMessage.value = com.rentetia.modulecomment.R.string.m_comment_successful
                        mutableComment.value = bean.result
                    }
                }
            }
        }
    }

    /**
     * Missing arguments become empty strings, and submit then stops at the device check.
     */
    fun loadDeviceInfo(arguments: Bundle?) {
        setDeviceId(arguments?.getString("deviceId").orEmpty())
        setDeviceName(arguments?.getString("deviceName").orEmpty())
    }

    /**
     * Whatever parseToObservable adds to the local list is published as result.list. The string it
     * emits, with trailing whitespace removed, becomes msg.
     */
    private fun requestComment(
        content: String, userList: ArrayList<SimpleUserInfo>
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>?>?> {
        val list = ArrayList<SimpleUserInfo>()
        return AtMentionHelper.parseToObservable(content, userList, list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                SimpleResponseBean<CommonListBean<SimpleUserInfo>?>().apply {
                    msg = it.trimEnd()
                    result = CommonListBean<SimpleUserInfo>().apply {
                        this.list = list
                    }
                }
            }
    }
}
