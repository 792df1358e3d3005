/*
 * Runs a report screen: it loads report categories, tracks the chosen category and the free-text
 * reason as bindable properties that decide whether submitting is allowed, keeps a list of
 * attached pictures, and sends the report. The usual order is loadCategories, which sets the
 * picture limit from config and then fetches categories, followed by selection and text input
 * through the setters, and then submit. When there are pictures, submit hands them to
 * PictureUploader and PictureUploadCallback calls submitFeedback on success; otherwise submit
 * sends the report directly. Outcomes go to netStateLiveData, and failure messages go to
 * messageLiveData.
 */
package unnamed

import android.net.Uri
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import unnamed.ObservableViewModel as BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean
import com.rentetia.moduleaide.model.bean.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * reportType decides both the numeric target kind sent with the report and which of two id
 * parameters carries reportId.
 */
class FeedbackViewModel4(
    val reportType: ReportType,
    val reportId: String
) : BaseViewModel() {

    /**
     * 选中举报类型
     */
    @get:Bindable
    var selectedCategory: ReportCategoryListBean? = null
        /**
         * Only setSelectedCategory changes this, so reasonEmpty and submitEnabled are recomputed
         * with it.
         */
        private set

    /**
     * 是否可以提交
     */
    @get:Bindable
    @get:JvmName("isSubmitEnabled")
    var submitEnabled: Boolean = false
        /**
         * True only when a category is selected and either its reasonId is non-empty or
         * otherReason is non-empty.
         */
        private set

    /**
     * 举报原因是否为空
     */
    @get:Bindable
    @get:JvmName("isReasonEmpty")
    var reasonEmpty: Boolean = false
        /**
         * True only when a category is selected and its reasonId is null or empty, such as the
         * "other" entry added in fetchCategories; false when nothing is selected.
         */
        private set

    /**
     * 其他举报的文本
     */
    @get:Bindable
    var otherReason: String = ""
        private set

    /**
     * 举报最多图片数
     */
    @get:Bindable
    var pictureLimit = 5
        /**
         * Stays at 5 unless loadCategories finds a picUploadNum config.
         */
        private set

    /**
     * 举报描述最大字符数 (the page cuts the text at the same 2000, ReportActivity.maxLength)
     */
    val maxLength = 2000

    ////////////LiveData////////////
    /**
     * 举报最多图片数
     */
    private val pictureLimitData = MutableLiveData<Int>()
    /**
     * Emits only when loadCategories finds a picUploadNum config.
     */
    val pictureLimitLiveData: LiveData<Int> = pictureLimitData

    /**
     * 图片集合
     */
    private val picturesData = MutableLiveData<ArrayList<PictureInfoBean>>()
    val picturesLiveData: LiveData<ArrayList<PictureInfoBean>> = picturesData

    /**
     * 上传图片状态
     */
    private val uploadingData = MutableLiveData<Boolean>()
    val uploadingLiveData: LiveData<Boolean> = uploadingData

    /**
     * 信息
     */
    private val messageData = MutableLiveData<Any>()
    /**
     * Holds either a server message string or a string resource id Int, so observers must handle
     * both types.
     */
    val messageLiveData: LiveData<Any> = messageData

    /**
     * 网络
     */
    private val netStateData = MutableLiveData<NetLiveData<Boolean>>()
    /**
     * Set to Loading by submit, then to Success or Error by submitFeedback.
     */
    val netStateLiveData: LiveData<NetLiveData<Boolean>> = netStateData

    /**
     * 举报类型列表
     */
    private val categoriesData = MutableLiveData<ArrayList<ReportCategoryListBean>>()
    val categoriesLiveData: LiveData<ArrayList<ReportCategoryListBean>> = categoriesData

    /**
     * 仓库类
     */
    val repository: SupportRepository by lazy {
        createRepository()
    }

    /**
     * 图片上传类
     */
    private val pictureUploader: PictureUploader by lazy {
        // Lazy, so it is built on the first submit that has pictures, and it captures the list as
        // it is at that moment.
        createPictureUploader()
    }

    /**
     * 创建仓库类
     */
    private fun createRepository(): SupportRepository {
        return SupportRepository()
    }

    /**
     * 图片上传类
     */
    private fun createPictureUploader(): PictureUploader {
        // The callback is an inner class so upload results can reach this ViewModel's LiveData and
        // submitFeedback.
        return PictureUploader(Utils.getApp(), 3, picturesData.value ?: ArrayList(), PictureUploadCallback())
    }

    /**
     * 获取举报类型
     */
    fun fetchCategories(type: Int, otherName: String) {
        // The request runs on IO, and the LiveData values are set back on Main.
        viewModelScope.launch(Dispatchers.IO){
            val result = repository.getReportReasonTemplates(type)
            withContext(Dispatchers.Main){
                // Needs code 0 and a non-empty list. A synthetic entry with an empty reasonId is
                // then appended, so for example 3 server reasons become 4 items, and position 3 is
                // the "other" choice.
                if (result.code == 0 && result.result?.list != null && !result.result?.list.isNullOrEmpty())
                {
                    result.result?.list?.add(ReportCategoryListBean("", otherName))
                    categoriesData.value = result.result?.list
                }
                else
                {
                    // An empty list with code 0 also takes this branch, and it shows result.msg.
                    uploadingData.value = false
                    messageData.value = result.msg
                }
            }
        }
    }

    /**
     * 提交图片
     */
    fun submit() {
        netStateData.value = NetLiveData.Loading
        picturesData.value?.let {
            if (it.isNotEmpty()){
                // The uploader gets the current list before uploading. The return leaves
                // submitFeedback to PictureUploadCallback.onSuccess.
                pictureUploader.updatePictureList(it)
                pictureUploader.startUploadPipeline()
                return
            }
        }
        submitFeedback()
    }

    /**
     * 提交反馈
     */
    private fun submitFeedback() {
        viewModelScope.launch(Dispatchers.IO){
            try {
                val screenshotUrl = ArrayList<String>()
                // Only pictures with a preuploadBean contribute a filePath; any others are left
                // out of the screenshot list.
                picturesData.value?.forEach {
                    val preuploadBean = it.preuploadBean
                    preuploadBean?.let {
                        screenshotUrl.add(it.filePath)
                    }
                }
                // For USER the request gets 1 and reportId in the first id slot; every other type
                // gets 2 and reportId in the second slot. reasonId is an empty string for the
                // "other" entry.
                val result = repository.submitReport(
                    if (reportType == ReportType.USER) 1 else 2,
                    reportType.v,
                    if (reportType == ReportType.USER) reportId else null,
                    if (reportType == ReportType.USER) null else reportId,
                    selectedCategory?.reasonId,
                    otherReason,
                    screenshotUrl
                )
                withContext(Dispatchers.Main){
                    if (result.code == 0)
                        netStateData.value = NetLiveData.Success(true)
                    else
                        netStateData.value = NetLiveData.Error(null, result.code, result.msg)
                }
            }
            catch (e: Throwable){
                // postValue is used because the failure may happen on the IO dispatcher.
                netStateData.postValue(NetLiveData.Error(null, -1, e.message))
            }
        }
    }

    /**
     * 添加图片
     */
    fun addPicture(uri:Uri,path:String) {
        addPictures(ArrayList<PictureInfoBean>().apply { add(PictureInfoBean(uri, path)) })
    }

    /**
     * 添加图片
     */
    fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        if(pictures.isEmpty())
            return
        // Appends to the existing list and reassigns it so that observers are notified.
        val data = picturesData.value ?: ArrayList()
        data.addAll(pictures)
        picturesData.value = data
    }

    /**
     * 删除图片
     *
     * @param position 下标
     */
    fun removePicture(position: Int) {
        val data = picturesData.value ?: ArrayList()
        // removeAt throws for an out-of-range position, including any position on an empty list.
        data.removeAt(position)
        picturesData.value = data
    }

    /**
     * 设置图片集合
     */
    fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        picturesData.value = pictures
    }

    /**
     * 获取还能添加的照片
     */
    fun getRemainingPictureCount(): Int {
        val picturesCount = picturesData.value?.size ?: 0
        // This can go negative, for example limit 3 with 5 pictures gives -2.
        return pictureLimit - picturesCount
    }

    /**
     * 标记点击的举报类型
     * @param position 下标
     */
    fun selectCategoryAt(position: Int) {
        val data = categoriesData.value
        // getOrNull turns a missing list or an out-of-range position into a cleared selection.
        setSelectedCategory(data?.getOrNull(position))
    }

    /**
     * 设置点击的类型
     * @param value 举报类型
     */
    fun setSelectedCategory(value: ReportCategoryListBean?) {
        selectedCategory = value
        // The property is notified first, then the derived flags reasonEmpty and submitEnabled are
        // recomputed from the new value.
        notifyPropertyChanged(BR.selectedCategory)
        updateReasonEmpty()
        updateSubmitEnabled()
    }

    /**
     * 其他文本改变
     * @param value 其他文本
     */
    fun setOtherReason(value: String) {
        otherReason = value
        notifyPropertyChanged(BR.otherReason)
        // Only submitEnabled depends on the text; reasonEmpty follows the category alone.
        updateSubmitEnabled()
    }

    /**
     * 举报原因是否为空
     * @param value 原因是否为空
     */
    fun setReasonEmpty(value: Boolean) {
        reasonEmpty = value
        notifyPropertyChanged(BR.reasonEmpty)
    }

    /**
     * 举报图片张数
     * @param value 图片张数
     */
    fun setPictureLimit(value: Int) {
        pictureLimit = value
        notifyPropertyChanged(BR.pictureLimit)
    }

    /**
     * 提交按钮是否可以点击
     * @param value 按钮是否可以点击
     */
    fun setSubmitEnabled(value: Boolean) {
        submitEnabled = value
        notifyPropertyChanged(BR.submitEnabled)
    }

    /**
     * 更新举报类型
     * @param otherName “其他”选项
     */
    fun loadCategories(otherName: String) {
        // Without a picUploadNum config the limit is left unchanged and nothing is posted to
        // pictureLimitLiveData.
        val picUploadNum = ConfigManager.getInstance().getBaseConfig()?.picUploadNum
        picUploadNum?.let {
            // MODEL and USER have their own limits; every other type uses postReport.
            setPictureLimit(when (reportType) {
                ReportType.MODEL -> it.modelReport
                ReportType.USER -> it.userReport
                else -> it.postReport
            })
            pictureLimitData.value = pictureLimit
        }
        // Categories are fetched whether or not the config was present.
        fetchCategories(reportType.v, otherName)
    }

    /**
     * 举报原因是否为空
     */
    fun updateReasonEmpty() {
        val selectedReason = selectedCategory?.let { it.reasonId.isNullOrEmpty() } ?: false
        setReasonEmpty(selectedReason)
    }

    /**
     * 提交按钮是否可以点击
     */
    private fun updateSubmitEnabled() {
        val hasCategory = selectedCategory?.let { category ->
            !category.reasonId.isNullOrEmpty() || otherReason.isNotEmpty()
        } ?: false
        setSubmitEnabled(hasCategory)
    }

    /**
     * 图片上传回调
     */
    inner class PictureUploadCallback : IndexedItemListener<Boolean> {
        override fun onSuccess(t: Boolean?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnSuccess  t:$t")
            // The result is handled on Main because it sets LiveData through value.
            viewModelScope.launch(Dispatchers.Main) {
                if (t == true) {
                    submitFeedback()
                }
                else{
                    messageData.value = R.string.text_tips_fail_upload_picture
                    uploadingData.value = false
                }
            }
        }

        /**
         * Any upload error shows the generic upload-failure string and ends the uploading state.
         */
        override fun onError(errorCode: Int, errorMsg: String?, tag: Throwable?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$errorCode,  msg:$errorMsg")
            viewModelScope.launch(Dispatchers.Main) {
                messageData.value = R.string.text_tips_fail_upload_picture
                uploadingData.value = false
            }
        }

        /**
         * Per-item progress is ignored here.
         */
        override fun notifyItemChanged(position: Int) {}
    }
}
