/*
 * Holds the state of an ID verification form: it loads the current status, keeps the chosen card
 * photo Uris on verifyBean, checks the fields, uploads the three photos and then submits. Loading,
 * toast, success and picked image type reach the view through LiveData, while verifyPending and
 * bean edits are announced with notifyChange. On submit, checkAndUpload refills pictures,
 * initUploader builds a PictureUploader once with that list, and the uploader's success callback
 * runs uploadPictures, which copies each uploaded filePath into cardCovers before calling
 * submitVerifyId.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.rentetia.baselibrary.R
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libuser.model.bean.CardCovers
import com.rentetia.libuser.model.bean.VerifyIDBean
import com.rentetia.moduleuser.module.id.viewmodel.IDCardImage
import androidx.lifecycle.LiveData

class VerifyIdViewModel : ObservableViewModel() {

    /**
     * Built on first use, so the repository exists only once a load or submit happens.
     */
    private val repository by lazy { createRepository() }

    private fun createRepository(): UserRepository = UserRepository()

    /**
     * The setter calls notifyChange so views bound to this flag refresh when the form opens or
     * closes.
     */
    var verifyPending: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * The loaded status replaces this object as a whole, so typed fields and picked Uris live on
     * whatever instance is current.
     */
    var verifyBean: VerifyIDBean = VerifyIDBean()

    /**
     * 选择实名认证图片类型
     */
    private val typeLiveData = MutableLiveData2<IDCardImage>()
    val typeData: LiveData<IDCardImage> = typeLiveData

    /**
     * 请求验证信息中loading
     */
    private val loadingLiveData = MutableLiveData2<Boolean>()
    val loadingData: LiveData<Boolean> = loadingLiveData

    /**
     * 验证信息请求信息返回时文字提示
     */
    private val toastLiveData = MutableLiveData2<Any>()
    val toastData: LiveData<Any> = toastLiveData

    /**
     * 提交成功或加载失败时通知
     */
    private val successLiveData = MutableLiveData2<Any>()
    val successData: LiveData<Any> = successLiveData

    // 上传图片信息队列
    private var pictures: ArrayList<PictureInfoBean> = ArrayList()
    private var uploader: PictureUploader? = null

    fun loadVerifyInfo(){
        loadingLiveData.value = true
        repository.getVerifyIdStatus(object : ResultCallback2<VerifyIDBean?>{
            override fun onSuccess(t: VerifyIDBean?) {
                if (t != null) {
                    loadingLiveData.value = false
                    verifyBean = t
                    // Pending only when in progress with no covers yet: in progress with null
                    // covers gives !(false), which is true, while in progress with covers already
                    // set gives false.
                    verifyPending = verifyBean.isProgressState() && !(verifyBean.cardCovers?.isNotEmpty() ?: false)
                    notifyChange()
                } else {
                    // A null result counts as a failure with code 0 and an empty message, so the
                    // default load-failed toast and the success event follow.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                loadingLiveData.value = false
                when (code) {
                    // Code 517 opens the form for entry instead of showing a toast.
                    517->{
                        verifyPending = true
                    }
                    else->{
                        // The toast value is either a string resource id or message text, which is
                        // why the toast LiveData is typed Any.
                        toastLiveData.value = if (msg == null || msg.isBlank()){ R.string.load_data_failed_text }else{ msg }
                        // The success event also fires after a failed load.
                        successLiveData.value = true
                    }
                }
            }
        })
    }


    fun selectType(type: IDCardImage){
        typeLiveData.value = type
    }

    /**
     * A type matching none of the three IDCardImage values still creates empty covers and
     * notifies, but stores no Uri.
     */
    fun setPictureUri(output: Uri?, type: Int) {
        if (output != null) {
            if (verifyBean.cardCovers == null){
                verifyBean.cardCovers = CardCovers()
            }
            if (type == IDCardImage.FRONT.v) {
                verifyBean.cardCovers?.positiveUri = output
            } else if (type == IDCardImage.REVERSE.v) {
                verifyBean.cardCovers?.oppositeUri = output
            } else if (type == IDCardImage.HAND.v) {
                verifyBean.cardCovers?.holdUri = output
            }
            notifyChange()
        }
    }

    /**
     * 校验信息并提交
     */
    fun submit(context: Context) {
        // While pending, a submit validates and uploads. In the failed state, the first submit
        // only reopens the form. In any other state it does nothing.
        if (verifyPending) {
            //校验信息
            checkAndUpload(context)
        } else if (verifyBean.isFailState()){
            verifyPending = true
        }
    }

    private fun checkAndUpload(context: Context){
        if (verifyBean.realName.isBlank()){
            toastLiveData.value = context.getString(com.rentetia.moduleuser.R.string.m_user_actual_name_tip)
            return
        }
        if (verifyBean.cardId.isBlank()){
            toastLiveData.value = context.getString(com.rentetia.moduleuser.R.string.m_user_id_number_tip)
            return
        }
        // The ID number must be exactly 18 characters, so 17 or 19 stops here with the length tip.
        if (verifyBean.cardId.length != 18){
            toastLiveData.value = context.getString(com.rentetia.moduleuser.R.string.m_user_id_number_length_tip)
            return
        }
        if (verifyBean.cardCovers != null &&
            verifyBean.cardCovers?.isNotEmpty() == true
        ) {
            // 发起图片上传请求
            loadingLiveData.value = true
            // Cleared and refilled in place, so repeated submits don't pile up entries and the
            // list object handed to the uploader stays the same.
            pictures.clear()
            pictures.add(PictureInfoBean(verifyBean.cardCovers!!.positiveUri,
                type = IDCardImage.FRONT.v))
            pictures.add(PictureInfoBean(verifyBean.cardCovers!!.oppositeUri,
                type = IDCardImage.REVERSE.v))
            pictures.add(PictureInfoBean(verifyBean.cardCovers!!.holdUri,
                type = IDCardImage.HAND.v))
            // Does nothing after the first call, so later submits reuse the existing uploader.
            initUploader(context)
            uploader?.startUploadPipeline()
        } else {
            toastLiveData.value = context.getString(com.rentetia.moduleuser.R.string.m_user_id_verification_toast)
        }
    }

    /**
     * A picture with no preupload result leaves an empty path on its cover field.
     */
    private fun uploadPictures(){
        pictures.forEach {
            when(it.type){
                IDCardImage.FRONT.v->{
                    verifyBean.cardCovers?.positive = it.preuploadBean?.filePath ?: ""
                }
                IDCardImage.REVERSE.v->{
                    verifyBean.cardCovers?.opposite = it.preuploadBean?.filePath ?: ""
                }
                IDCardImage.HAND.v->{
                    verifyBean.cardCovers?.hold = it.preuploadBean?.filePath ?: ""
                }
            }
        }
        repository.submitVerifyId(verifyBean, object : ResultCallback2<VerifyIDBean?>{
            override fun onSuccess(t: VerifyIDBean?) {
                loadingLiveData.value = false
                // Only a submit success clears loading, shows the success text and fires the
                // success event; a failure shows a toast and keeps the form open.
                toastLiveData.value = R.string.m_group_text_circle_create_sucess
                successLiveData.value = true
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                loadingLiveData.value = false
                toastLiveData.value = if (msg == null || msg.isBlank()){ R.string.load_data_failed_text }else{ msg }
            }
        })
    }

    private fun initUploader(context: Context) {
        if (uploader != null) {
            return
        }
        val listener = object : IndexedItemListener<Boolean> {
            override fun notifyItemChanged(index: Int) {
            }

            override fun onSuccess(data: Boolean?) {
                data?.let {
                    // Only true continues to the submit step. False ends loading and shows the
                    // upload-failure tip.
                    if (data) {
                        // 上传成功
                        uploadPictures()
                    } else {
                        // 上传失败
                        loadingLiveData.value = false
                        toastLiveData.value = R.string.text_tips_fail_upload_picture
                    }
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }
        }

        uploader = PictureUploader(context.applicationContext, 1, pictures, listener, false)
    }


    /**
     * Clears the repository's disposables before the base cleanup.
     */
    override fun onCleared() {
        repository.clearDisposables()
        super.onCleared()
    }


}
