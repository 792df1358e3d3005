/*
 * Manages a report form's picture grid and submits the report with its text, contact and picture
 * paths. The grid list holds chosen pictures plus one reusable "add picture" item that stays while
 * fewer than three pictures are chosen, and remainingCount tracks how many more may be added.
 * initialize must run first, then start places the add item before any picture call. On submit,
 * chosen pictures are uploaded first and the report is sent when the upload reports success.
 * onDestroy disposes the repository's subscriptions and cancels any upload.
 */
package com.rentetia.moduleaide.module.report.mvpcontract

import android.net.Uri
import android.text.TextUtils
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean
import io.reactivex.disposables.CompositeDisposable
import unnamed.PictureItem
import unnamed.PictureUploader
import unnamed.ReportContract
import unnamed.ReportRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import androidx.lifecycle.LifecycleOwner

internal class ReportPresenter(
    val rootView: ReportContract.View,
    private val userId: String,
    private val reportCategory: ReportCategoryListBean?
) : ReportContract.Presenter {

    /**
     * Created in initialize, like the next two fields, so any other method called before
     * initialize throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var repository: ReportRepository
    private lateinit var pictureList: ArrayList<PictureInfoBean>
    /**
     * Created once in start and reused, so contains and remove find the same item each time.
     */
    private var addButtonItem: PictureInfoBean? = null

    private val maxPictures = 3
    private var uploadTask: PictureUploader? = null

    private var content = ""
    private var contact = ""

    /**
     * Free slots left, starting at the maximum of three.
     */
    override var remainingCount: Int = maxPictures

    override val pictures: List<PictureItem>
        get() = pictureList

    fun initialize() {
        compositeDisposable = CompositeDisposable()
        repository = ReportRepository(compositeDisposable)
        pictureList = arrayListOf()
    }

    /**
     * Out-of-range positions are ignored; after a removal the add item is appended again if it had
     * been dropped at the limit.
     */
    override fun removePicture(pos: Int) {
        if (pos < 0 || pos >= pictureList.size) return
        pictureList.removeAt(pos)
        remainingCount++
        if (!pictureList.contains(addButtonItem!!)) {
            pictureList.add(addButtonItem!!)
        }
        rootView.refreshPictures()
    }

    /**
     * Replaces the grid, e.g. two pictures leave remainingCount 1 and the add item after them;
     * three pictures leave 0 and no add item.
     */
    override fun setPictures(pictures: ArrayList<PictureInfoBean>) {
        pictureList.clear()
        remainingCount = maxPictures - pictures.size
        pictureList.addAll(pictures)
        if (pictureList.size < maxPictures) {
            pictureList.add(addButtonItem!!)
        }
        rootView.refreshPictures()
    }

    override fun addPicture(uri: Uri, path: String) {
        val list = arrayListOf<PictureInfoBean>(PictureInfoBean(uri, path))
        appendPictures(list)
    }

    override fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) return
        remainingCount -= pictures.size
        // Inserts before the last element, where the add item sits, so new pictures stay ahead of
        // it.
        pictureList.addAll(pictureList.size - 1, pictures)
        // Dropping the add item only once the list exceeds three turns [a, b, +] plus c into [a,
        // b, c].
        if (pictureList.size > maxPictures) {
            pictureList.remove(addButtonItem!!)
        }
        rootView.refreshPictures()
    }

    override fun submit(content: String, contact: String) {
        this.content = content
        this.contact = contact
        // Size 1 is only the add item, so any larger list has at least one picture to upload.
        if (pictureList.size > 1) {
            uploadThenSubmit()
        } else {
            submitReport()
        }
    }

    override fun start() {
        pictureList.clear()
        if (addButtonItem == null) {
            // type 1 is the "add picture" placeholder item
            addButtonItem = PictureInfoBean(null, null, 1)
        }
        addButtonItem?.let { pictureList.add(it) }
        rootView.refreshPictures()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.dispose()
        uploadTask?.cancel()
    }

    private fun submitReport() {
        val pictureUrls = arrayListOf<String>()
        // Only items carrying a preupload bean give a path, so items without one are left out of
        // the request.
        for (bean in pictureList) {
            val preuploadBean = bean.preuploadBean
            if (preuploadBean != null) {
                pictureUrls.add(preuploadBean.filePath)
            }
        }
        repository.report(
            1,
            userId,
            reportCategory?.reasonId ?: "",
            null,
            null,
            content,
            contact,
            pictureUrls,
            object  : ResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    rootView.showSuccessMessage(R.string.m_aide_tips_report_success)
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // Uses the server message when it is non-empty and the generic failure text
                    // otherwise.
                    rootView.showToast(if (TextUtils.isEmpty(msg)) R.string.m_aide_tips_report_fail else msg!!)
                }

            }
        )
    }

    private fun uploadPictures() {
        // An existing uploader is kept, so a repeated submit calls upload on the same task instead
        // of building a new one.
        if (uploadTask != null) return
        val callback = object : UploadCallback<Boolean> {
            override fun onResult(data: Boolean?) {
                // A null result matches neither branch and does nothing.
                when(data) {
                    true -> submitReport()
                    false -> rootView.showToast(R.string.text_tips_fail_upload_picture)
                }
            }

            override fun onProgress(progress: Int) {}

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
        }
        val cb: UploadCallback<Boolean> = callback
        // The uploader receives the live grid list, so it works on the pictures present when
        // upload runs.
        uploadTask = PictureUploader(
            rootView.context!!,
            2,
            pictureList, cb
        )
    }

    private fun uploadThenSubmit() {
        uploadPictures()
        uploadTask?.upload()
    }
}
