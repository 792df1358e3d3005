/*
 * Manages the picture grid and submission for a feedback form. The grid holds the chosen pictures
 * followed by an add-button entry, which is dropped once six pictures are present. remainingSlots
 * tracks how many more may be chosen. init must run before any other call because it creates the
 * list, disposable container and repository. On submit, any pictures are first uploaded through a
 * lazily built PictureUploader, and its success callback triggers submitToServer. With no
 * pictures, submitToServer runs directly and sends the text together with the file paths of
 * uploaded pictures.
 */
package com.rentetia.moduleaide.module.feedback.mvpcontract

import android.net.Uri
import unnamed.AccountSession
import com.rentetia.baselibrary.model.bean.ListItem
import unnamed.ResultCallback2 as ResultCallback
import com.rentetia.baselibrary.model.callback.UploadCallback
import com.rentetia.libpicture.model.PictureUploader
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.moduleaide.R
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable

/**
 * 反馈presenter
 * 图片列表会附带上传按钮
 */
internal class FeedbackPresenter(private val rootView: FeedbackContract.View) : FeedbackContract.Presenter {
    /**
     * Shared with the view through getDataList and with the uploader, so every change is followed
     * by notifyPictureChanged.
     */
    private lateinit var mPictureList: ArrayList<PictureInfoBean>
    private lateinit var mCompositeDisposable: CompositeDisposable
    private lateinit var mRepository: FeedbackRepository
    private var uploader: PictureUploader? = null

    private val maxPicture = 6
    /**
     * Not reset by start, only by setPictures, removePicture and addPictures.
     */
    private var remainingSlots = maxPicture

    /**
     * Created once in start and kept, so the contains and remove checks find the same instance.
     */
    private var addButtonPicture: PictureInfoBean? = null

    /**
     * Stored so that submitToServer, which may run later from the upload callback, still has the
     * submitted text.
     */
    private var content: String = ""
    private var contact: String = ""

    /**
     * Resets the grid to just the add-button entry.
     */
    override fun start() {
        mPictureList.clear()
        if (addButtonPicture == null) {
            addButtonPicture = PictureInfoBean(null, null, 1)
        }
        addButtonPicture?.let { mPictureList.add(it) }
        rootView.notifyPictureChanged()
    }

    override fun init() {
        mCompositeDisposable = CompositeDisposable()
        mRepository = FeedbackRepository(mCompositeDisposable)
        mPictureList = ArrayList()
    }

    override fun getDataList(): List<ListItem> {
        return mPictureList
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mRepository.clear()
        uploader?.release()
    }

    override fun getRemainingSlots(): Int {
        return remainingSlots
    }

    override fun removePicture(position: Int) {
        // An out-of-range position is ignored, so the slot count is unchanged.
        if (position < 0 || position >= mPictureList.size) {
            return
        }
        mPictureList.removeAt(position)
        remainingSlots++
        //加入“+”按钮
        if (!mPictureList.contains(addButtonPicture!!)) {
            mPictureList.add(addButtonPicture!!)
        }
        rootView.notifyPictureChanged()
    }

    override fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        mPictureList.clear()
        // For example, four pictures give remainingSlots 2 and a grid of four pictures plus the
        // button; six pictures leave no button.
        remainingSlots = maxPicture - pictures.size
        if (pictures.isNotEmpty()) {
            mPictureList.addAll(pictures)
        }
        if (mPictureList.size < maxPicture) {
            mPictureList.add(addButtonPicture!!)
        }
        rootView.notifyPictureChanged()
    }

    override fun addPicture(imageUri: Uri, imagePath: String) {
        val pictures = ArrayList<PictureInfoBean>()
        pictures.add(PictureInfoBean(imageUri, imagePath))
        addPictures(pictures)
    }

    override fun addPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        remainingSlots -= pictures.size
        // Inserts before the last entry, which is expected to be the add button. For example,
        // [button] plus two pictures gives [p1, p2, button].
        mPictureList.addAll(mPictureList.size - 1, pictures)
        // Five pictures plus the button, then one more added, gives size 7, so the button is
        // removed and six pictures remain.
        if (mPictureList.size > maxPicture) {
            mPictureList.remove(addButtonPicture!!)
        }
        rootView.notifyPictureChanged()
    }

    override fun submitFeedback(content: String, contact: String) {
        this.content = content
        this.contact = contact
        // Clears the image cache before anything is uploaded or sent.
        AccountSession.ImageCacheCleaner.getInstance().clean(rootView.getViewContext()!!)
        // More than one entry means at least one real picture, because a grid with no pictures
        // holds only the button.
        if (mPictureList.size > 1) {
            //必须上传图片
            uploadPictures()
        } else {
            submitToServer()
        }
    }

    fun getRootView(): FeedbackContract.View {
        return rootView
    }

    /**
     * 提交反馈到服务器
     */
    private fun submitToServer() {
        val imagePaths = ArrayList<String>()
        // Entries whose preuploadBean is null add no path.
        for (data in mPictureList) {
            val info = data.preuploadBean
            info?.let {
                imagePaths.add(it.filePath)
            }
        }
        mRepository.submitFeedback(content, contact, imagePaths, object : ResultCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                getRootView().showSuccess(R.string.m_aide_tips_success_feedback)
            }

            override fun onError(code: Int, msg: String?, th: Throwable?) {
                // Uses the bundled failure text when the server message is null or empty.
                getRootView().showMessage(if (msg.isNullOrEmpty()) R.string.m_aide_tips_fail_feedback else msg)
            }
        })
    }

    private fun initUploader() {
        // The uploader is built once and reused on later submits, bound to the same picture list.
        if (uploader != null) {
            return
        }
        val uploadListener: UploadCallback<Boolean?> = object : UploadCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                // A null result shows no message; false shows the upload-failure text instead of
                // submitting.
                if (data != null) {
                    if (data) {
                        submitToServer()
                    } else {
                        getRootView().showMessage(R.string.text_tips_fail_upload_picture)
                    }
                }
            }

            override fun onProgress(progress: Int) {
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                getRootView().showMessage(R.string.text_tips_fail_upload_picture)
            }

        }
        uploader = PictureUploader(rootView.getViewContext()!!, 2, mPictureList, uploadListener)
    }

    private fun uploadPictures() {
        initUploader()
        uploader?.upload()
    }
}
