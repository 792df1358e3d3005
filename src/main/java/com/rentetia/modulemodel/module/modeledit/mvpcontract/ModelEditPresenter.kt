/*
 * Presents a model-edit screen and turns its form input into a partial edit request. The view
 * calls initInfo, then start to show the current info and categories. saveEdit checks the name,
 * copies only the changed fields into a fresh edit bean and builds a list of cover keys. Covers
 * without a pre-upload key are uploaded first, and the upload callback swaps their local URIs in
 * that list for the returned keys before submitEdit runs. On success the stored bean is updated,
 * and an event is posted if sharing changed.
 */
package com.rentetia.modulemodel.module.modeledit.mvpcontract

import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.ModelEditBean
import com.rentetia.modulemodel.model.bean.ModelInfoBean
import unnamed.FileOpenHelper
import unnamed.ModelEditContract
import unnamed.ModelEditRepository
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

class ModelEditPresenter(val rootView: ModelEditContract.View) : ModelEditContract.Presenter {
    /**
     * lateinit, like modelRepository, so initInfo must run before start, getInfoBean, saveEdit or
     * onDestroy, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var infoBean: ModelInfoBean

    /**
     * One entry per compared cover position: an upload key, or a local URI string held as a
     * placeholder until its upload finishes.
     */
    private var coverFileKeys: ArrayList<String>? = null
    private var selectedCategory: CategoryInfoBean? = null
    private var sharedChanged = false
    private val nameMaxLength = 30
    private lateinit var modelRepository: ModelEditRepository
    private var editInfo: ModelInfoBean = ModelInfoBean()
    private var uploadTask: PictureUploader? = null
    private var sharedFlag = false

    fun initInfo(info: ModelInfoBean, shared: Boolean) {
        sharedFlag = shared
        infoBean = info
        modelRepository = ModelEditRepository()
    }

    override fun getInfoBean(): ModelInfoBean {
        return infoBean
    }

    override fun start() {
        rootView.showInfo(infoBean, infoBean.isShared)
        rootView.showCategories(ModelEditRepository.Categories.get())
    }

    override fun onDestroy(owner: LifecycleOwner) {
        modelRepository.release()
    }

    override fun selectCategory(categoryInfoBean: CategoryInfoBean) {
        selectedCategory = categoryInfoBean
    }

    /**
     * With no choice made on this screen, the category already stored on the model counts as
     * selected.
     */
    override fun isCategorySelected(categoryInfoBean: CategoryInfoBean): Boolean {
        return if (selectedCategory != null) {
            selectedCategory?.categoryId == categoryInfoBean.categoryId
        } else {
            infoBean.categoryInfo?.categoryId == categoryInfoBean.categoryId
        }
    }

    /**
     * Returns true when the request was handled (a tip shown or a save started) and false only
     * when nothing changed.
     */
    override fun saveEdit(newName: String, newIntroduction: String, newCovers: ArrayList<PictureInfoBean>?, shared: Boolean): Boolean {
        if (TextUtils.isEmpty(newName)) {
            rootView.showTip(R.string.m_model_text_tips_name_not_empty)
            return true
        }

        // Length comes from FileOpenHelper.getNameLength, not String.length, and is checked
        // against the limit of 30.
        val nameLen = FileOpenHelper.getNameLength(newName)
        if (nameLen > nameMaxLength) {
            val tips = rootView.viewContext!!.resources.getQuantityString(R.plurals.m_model_text_tips_name_length, nameMaxLength, nameMaxLength)
            rootView.showTip(tips)
            return true
        }

        // A fresh bean on each save, so fields left unset mean unchanged; only id is always
        // copied.
        editInfo = ModelInfoBean()
        editInfo.id = infoBean.id

        var nameEdit = false
        val nameChange = !TextUtils.equals(newName, infoBean.name)
        if (nameChange) {
            editInfo.name = newName
            nameEdit = true
        }

        var categoryEdit = false
        // Any selection counts as an edit, even one equal to the current category.
        if (selectedCategory != null) {
            editInfo.categoryInfo = selectedCategory
            categoryEdit = true
        }

        var introductionEdit = false
        val introductionChanged = !TextUtils.equals(newIntroduction, infoBean.introduction)
        if (introductionChanged) {
            editInfo.introduction = newIntroduction
            introductionEdit = true
        }

        sharedChanged = getInfoBean().isShared != shared
        if (sharedChanged) {
            editInfo.isShared = shared
        }
        val uploadList = ArrayList<PictureInfoBean>()
        var coverEdit = false
        if (newCovers != null) {
            coverFileKeys = ArrayList()
            for (i in newCovers.indices) {
                // Positions past the existing cover count are skipped: with 3 new covers and 2
                // existing, only indices 0 and 1 are compared.
                if (i >= (infoBean.covers?.size ?: 0)) {
                    continue
                }
                val pictureEdit = !TextUtils.equals(newCovers[i].localUri.toString(), infoBean.covers?.get(i))
                if (pictureEdit) {
                    val preuploadKey = newCovers[i].preuploadBean?.fileKey

                    // With no pre-upload key, the picture is queued for upload and its local URI
                    // holds its place in the key list.
                    if (preuploadKey.isNullOrEmpty()) {
                        uploadList.add(newCovers[i])
                        coverFileKeys?.add(newCovers[i].localUri.toString())
                    } else {
                        coverFileKeys?.add(newCovers[i].preuploadBean?.fileKey ?: "")
                    }
                    coverEdit = true
                } else {
                    // An unchanged cover keeps its pre-upload key, falling back to the stored key
                    // at that index, then to an empty string.
                    coverFileKeys?.add(newCovers[i].preuploadBean?.fileKey ?: infoBean.coversFileKey?.get(i) ?: "")
                }
            }
        }

        // Unchanged positions also add entries, so a non-empty key list alone is enough to pass
        // this check.
        if (!nameEdit && !categoryEdit && !introductionEdit && coverFileKeys.isNullOrEmpty() && !sharedChanged) {
            return false
        }
        // If no cover differed, the key list is emptied before submitting.
        if (!coverEdit) {
            coverFileKeys?.clear()
        }

        rootView.showLoading()

        if (uploadList.size > 0) {
            // 存在新选择图片
            startUpload(uploadList)
        } else {
            // 直接提交图片信息
            submitEdit()
        }
        return true
    }

    private fun startUpload(list: ArrayList<PictureInfoBean>) {
        uploadPictures(list)
        uploadTask?.start()
    }

    private fun uploadPictures(list: ArrayList<PictureInfoBean>) {
        // Returns early if an uploader already exists, leaving that uploader and its list in
        // place.
        if (uploadTask != null) {
            return
        }
        val callback: UploadCallback<Boolean?> = object : UploadCallback<Boolean?> {

            override fun onStart(total: Int) {

            }

            override fun onSuccess(b: Boolean?) {
                b?.let {
                    if (it) {
                        for (pictureInfo in list) {
                            // Finds the first placeholder equal to this picture's local URI and
                            // replaces it with the uploaded key.
                            for (i in coverFileKeys!!.indices) {
                                if (TextUtils.equals(coverFileKeys?.get(i), pictureInfo.localUri.toString())) {
                                    pictureInfo.preuploadBean?.let { preuploadBean ->
                                        coverFileKeys!![i] = preuploadBean.fileKey
                                    }
                                    break
                                }
                            }
                        }
                        // Submits only after every placeholder lookup, so the request carries the
                        // uploaded keys.
                        submitEdit()
                    } else {
                        rootView.hideLoading()
                        rootView.showTip(R.string.text_tips_fail_upload_picture)
                    }
                }
            }

            // Upload errors only hide the loading state; no tip is shown.
            override fun onError(code: Int, message: String?, like: Throwable?) {
                rootView.hideLoading()
            }
        }
        uploadTask = PictureUploader(rootView.viewContext!!, 4, list, callback)
    }

     fun submitEdit() {
        modelRepository.editModel(editInfo, sharedChanged, coverFileKeys, object : ResultCallback<ModelEditBean?> {
            override fun onError(code: Int, message: String?, e: Throwable?) {
                rootView.hideLoading()
                // Shows the server message when it is non-empty, otherwise the generic failure
                // text.
                rootView.showTip(if (TextUtils.isEmpty(message)) R.string.m_model_text_tips_edit_is_failed else message!!)
            }

            override fun onSuccess(bean: ModelEditBean?) {
                rootView.hideLoading()
                // The local key list and category overwrite those in the result before it is
                // merged into infoBean.
                bean?.coversFileKey = coverFileKeys
                bean?.categoryInfo = editInfo.categoryInfo
                infoBean.updateInfo(bean)

                if (sharedChanged) {
                    // Posted only when sharing changed, carrying the id, the constant 3, the
                    // updated shared flag and the category id.
                    EventBus.getDefault().post(ModelAttrEvent(infoBean.id, 3, infoBean.isShared, infoBean.categoryInfo?.categoryId))
                }
                rootView.showSuccess(R.string.m_model_text_tips_edit_done, infoBean)
            }
        })
    }

}
