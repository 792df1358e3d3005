/*
 * Drives an edit screen for an existing group model: it loads or receives the group's current
 * values, shows them, keeps a cover list of at most nine pictures, checks the user's input and
 * saves only what changed. start() fills originalBean, either from a passed GroupModelEditBean or
 * by fetching the group by its String id, and then binds it to the view. submitInput() validates
 * and builds editedBean, and submit() splits the covers into already hosted paths and new local
 * pictures. New pictures go through PictureUploader before saveGroupModel() is called. Without new
 * pictures, the kept paths are mapped back to hosted cover URLs and the save runs directly.
 */
package com.rentetia.modulemodel.module.editgroup.mvpcontract

import android.net.Uri
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import unnamed.CategoryCache
import unnamed.EditGroupModelContract
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.LicenseCodec
import androidx.lifecycle.LifecycleOwner
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SourceSelector
import unnamed.UploadCallback

class EditGroupModelPresenter(
    private val view: EditGroupModelContract.View,
    private val info: Any,
    private val source: SourceSelector
) : EditGroupModelContract.Presenter {
    /**
     * Cover pictures in display order; shared by the picture methods, submit() and the upload
     * callback.
     */
    private val pictures = ArrayList<PictureInfoBean>()
    private val maxCount = 9
    /**
     * Kept equal to maxCount minus the number of pictures, so showRemainCount(maxCount -
     * remainCount) shows how many pictures are present: 3 covers give remainCount 6, and the view
     * is told 3.
     */
    private var remainCount = maxCount
    private val categories = ArrayList<CategoryInfoBean>()
    private var selectedCategory: CategoryInfoBean? = null

    private var originalBean: GroupModelEditBean? = null
    private var editedBean: GroupModelEditBean? = null
    private val uploadPictures = ArrayList<PictureInfoBean>()
    private var uploadTask: PictureUploader? = null

    /**
     * Used for both loading and saving, and released in onDestroy().
     */
    private var groupModel: GroupModelRepository = GroupModelRepository(CompositeDisposable())

    fun getView(): EditGroupModelContract.View = view

    override fun getPictures(): List<PictureInfoBean> {
        return pictures
    }

    override fun start() {
        // Any other kind of info leaves the screen empty, because no branch runs.
        when (info) {
            is GroupModelEditBean -> {
                originalBean = info
                bindEditBean()
            }

            is String -> {
                loadGroupInfo(info)
            }

        }
    }

    private fun loadGroupInfo(id: String) {
        view.showLoading()
        // On success, the fetched item is mapped into originalBean. Both cover fields are filled
        // from item.editCoversUrl, so for a group loaded by id the two lists hold the same values.
        groupModel.fetchGroupInfo(id, object : ResultCallback<GroupModelInfoBean?> {
            override fun onSuccess(bean: GroupModelInfoBean?) {
                view.hideLoading()
                if (bean?.groupItem != null) {
                    val item = bean.groupItem!!
                    originalBean = GroupModelEditBean(
                        id = item.id,
                        categoryId = item.categoryId,
                        name = item.name,
                        introduction = item.introduction,
                        coversUrl = item.editCoversUrl,
                        editCoversUrl = item.editCoversUrl,
                        share = item.share,
                        type = item.type,
                        license = item.license,
                        isOriginal = item.isOriginal
                    )
                    bindEditBean()
                } else {
                    // A success without a groupItem is treated as a load failure.
                    view.showMessage(view.getViewContext()?.getString(R.string.load_data_failed_text))
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.hideLoading()
                // The server message is preferred, and the generic text is used only when it is
                // null.
                view.showMessage(msg ?: view.getViewContext()?.getString(R.string.load_data_failed_text))
            }
        })
    }

    private fun bindEditBean() {
        // The inputs are cleared first so a second bind does not mix in old field values.
        view.clearInputs()
        if (originalBean != null) {
            view.showEditBean(originalBean!!)

            addCoverPictures(originalBean!!.editCoversUrl)
            selectCategoryById(originalBean!!.categoryId)
            view.showTypeAndShare(originalBean!!.type, originalBean!!.share)

            // For type 2 no source is set, and submitInput() skips the source checks for it too.
            // For other types the source is set from the decoded license, with 2 for an original
            // and 1 otherwise.
            if (originalBean!!.type != 2) {
                source.setSource(
                    LicenseCodec.toSourceType(originalBean!!.license),
                    if (originalBean!!.isOriginal) 2 else 1
                )
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releasing the repository and cancelling any running upload stop callbacks from reaching
        // a destroyed view.
        groupModel.release()
        uploadTask?.cancel()
    }

    /**
     * Existing covers are added with no Uri and only a path, which is how submit() later tells
     * them apart from new local picks.
     */
    private fun addCoverPictures(urls: List<String>?) {
        urls?.forEach {
            pictures.add(PictureInfoBean(null, it))
        }
        remainCount = maxCount - pictures.size
        view.refreshPictures()
        view.showRemainCount(maxCount - remainCount)
    }

    private fun selectCategoryById(id: Int) {
        // The list is rebuilt from CategoryCache on every bind. The match relies on
        // CategoryInfoBean equality holding for a probe that carries only the id, and with no
        // match selectedCategory stays as it was.
        categories.clear()
        CategoryCache.getCategories().forEach { categories.add(it) }
        val index = categories.indexOf(CategoryInfoBean(id, ""))
        if (index != -1) {
            selectedCategory = categories[index]
            view.showCategory(selectedCategory!!)
        }
    }

    override fun removePicture(position: Int) {
        // Out-of-range positions are ignored, so the count only changes when a picture is really
        // removed.
        if (position >= 0 && position < pictures.size) {
            pictures.removeAt(position)
            remainCount += 1
            view.refreshPictures()
            view.showRemainCount(maxCount - remainCount)
        }
    }

    override fun replacePictures(pictures: ArrayList<PictureInfoBean>) {
        this.pictures.clear()
        // The count is taken from the incoming list before it is copied in, since this.pictures
        // was just cleared.
        remainCount = maxCount - pictures.size
        this.pictures.addAll(pictures)
        view.refreshPictures()
        view.showRemainCount(maxCount - remainCount)
    }

    override fun addPicture(uri: Uri, path: String) {
        val list = ArrayList<PictureInfoBean>().apply {
            add(PictureInfoBean(uri, path))
        }
        appendPictures(list)
    }

    override fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        // The count is lowered by the full list size with no clamp here. Appending more than
        // remainCount makes it negative, and the view then shows a count above nine.
        remainCount -= pictures.size
        this.pictures.addAll(pictures)
        view.refreshPictures()
        view.showRemainCount(maxCount - remainCount)
    }

    override fun getRemainCount(): Int {
        return remainCount
    }


    override fun selectCategory(position: Int) {
        // There is no bounds check, so a position outside categories throws.
        selectedCategory = categories[position]
        view.showCategory(selectedCategory!!)
    }

    private var coverWidth = 60
    private var coverHeight = 60

    override fun submitInput(name: String?, introduction: String?, share: Boolean) {
        if (name.isNullOrEmpty()) {
            view.showErrorMessage(R.string.m_model_text_tips_name_not_empty)
            return
        }
        // Without a bound original there is nothing to compare against, so the call returns with
        // no message.
        originalBean ?: return

        editedBean = GroupModelEditBean(id = originalBean!!.id)
        editedBean?.name = if (name.isEmpty()) originalBean!!.name else name
        editedBean?.introduction = introduction
        editedBean?.share = share

        // Only source type 2 with a chosen license can pass: 0 reports that no source was picked,
        // and any other type shows the source error.
        if (originalBean!!.type != 2) {
            if (source.sourceType == 0) {
                view.showErrorMessage(R.string.m_model_source_no_select)
                return
            }
            if (source.sourceType == 2) {
                // 原创
                if (source.license == null) {
                    view.showErrorMessage(R.string.m_model_source_license_no_select)
                    return
                }
            } else {
                view.showSourceError()
                return
            }
        }
        submit()

    }

    override fun submit() {
        // A selected category supplies the id, and otherwise the original category is kept.
        editedBean?.categoryId = selectedCategory?.let {
            if (it.categoryId == originalBean!!.categoryId) {
                originalBean!!.categoryId
            } else {
                it.categoryId
            }
        } ?: originalBean!!.categoryId
        // An empty license is stored when none is picked, and isOriginal is true only for source
        // type 2.
        editedBean?.license = source.license?.v ?: ""
        editedBean?.isOriginal = source.sourceType == 2

        uploadPictures.clear()
        val localPaths = ArrayList<String>()
        // Only type-0 pictures count. A Uri marks a new local pick that needs uploading, while a
        // path without a Uri is an existing cover kept by the user.
        pictures.forEach {
            if (it.type == 0) {
                if (it.localUri != null) {
                    uploadPictures.add(it)
                } else {
                    it.localPath?.let { localPath ->
                        localPaths.add(localPath)
                    }
                }
            }
        }
        if (uploadPictures.isNotEmpty()) {
            view.showLoading()
            uploadPictures()
        } else {
            // With the same number of kept paths, order matters: any position that differs from
            // the original list marks the covers as changed and stores the paths.
            if (localPaths.size == originalBean?.editCoversUrl?.size) {
                var change = false
                for (i in localPaths.indices) {
                    if (localPaths[i] != originalBean?.editCoversUrl?.get(i)) {
                        change = true
                        break
                    }
                }
                if (change) {
                    editedBean?.isCoverChange = true
                    editedBean?.coversUrl = localPaths
                }
            } else {
                // With a different count, each kept path is looked up in editCoversUrl and
                // replaced by the hosted URL at the same index. Paths with no match are dropped.
                // Example: edit [a,b,c] with covers [A,B,C], and the user removes b, so the result
                // is [A,C].
                val newUrls = ArrayList<String>()
                localPaths.forEach {
                    val index = originalBean?.editCoversUrl?.indexOf(it) ?: -1
                    val url = if (originalBean?.coversUrl?.let { covers -> index >= 0 && index < covers.size } == true) {
                        originalBean!!.coversUrl!![index]
                    } else {
                        null
                    }
                    if (url != null) {
                        newUrls.add(url)
                    }
                }
                editedBean?.isCoverChange = true
                editedBean?.coversUrl = newUrls
            }
            if (isInputUnchanged()) {
                view.showNoChange()
                return
            }

            view.showLoading()
            // A cover change that ends with no URLs means the user removed every cover, and this
            // is passed to the save as a cancel flag.
            val cancelCover = editedBean?.isCoverChange == true && editedBean?.coversUrl.isNullOrEmpty()
            saveGroupModel(editedBean, cancelCover)
        }

    }

    override fun getCategories(): ArrayList<CategoryInfoBean> {
        return categories
    }

    override fun getSelectedCategoryIndex(): Int {
        return categories.indexOf(selectedCategory)
    }

    private fun isInputUnchanged(): Boolean {
        // The input counts as unchanged only if nothing is waiting to upload, no name or
        // introduction is set, the category id is -1 and the covers are not marked as changed.
        return uploadPictures.isEmpty() && editedBean?.name == null
                && editedBean?.introduction == null
                && editedBean?.categoryId == -1
                && editedBean?.isCoverChange == false
    }

    private fun uploadPictures() {
        createUploadTask()
        uploadTask?.start()
    }

    private fun createUploadTask() {
        // An existing task is reused. It was built around the uploadPictures list, which submit()
        // clears and refills before each upload.
        if (uploadTask != null) return
        val callback = object : UploadCallback<Boolean> {
            override fun onResult(result: Boolean?) {
                // A null result does nothing, so the loading indicator stays up in that case.
                if (result != null) {
                    if (result) {
                        // The final cover list is rebuilt in display order. Type-1 entries are
                        // skipped, kept covers map to their hosted URL as in submit(), and new
                        // picks use the filePath that the uploader left in preuploadBean.
                        val urls = ArrayList<String>()
                        pictures.forEach {
                            if (it.type == 1) {
                                return@forEach
                            }
                            if (it.type == 0 && it.localUri == null && it.localPath != null) {
                                val index = originalBean?.editCoversUrl?.indexOf(it.localPath!!) ?: -1
                                val url = if (originalBean?.coversUrl?.let { covers -> index >= 0 && index < covers.size } == true) {
                                    originalBean!!.coversUrl!![index]
                                } else {
                                    null
                                }
                                if (url != null) {
                                    urls.add(url)
                                }
                                return@forEach
                            }
                            for (uploaded in uploadPictures) {
                                // Uploaded entries are matched by Uri. A picture whose filePath is
                                // missing adds nothing.
                                if (it.localUri == uploaded.localUri) {
                                    it.preuploadBean?.filePath?.let { path ->
                                        urls.add(path)
                                    }
                                    break
                                }
                            }
                        }
                        editedBean?.isCoverChange = true
                        editedBean?.coversUrl = urls
                        saveGroupModel(editedBean, false)
                    } else {
                        view.hideLoading()
                        view.showErrorMessage(R.string.text_tips_fail_upload_picture)
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.hideLoading()
                view.showErrorMessage(R.string.text_tips_fail_upload_picture)
            }

            override fun onProgress(progress: Int) {
            }
        }
        uploadTask =
            PictureUploader(view.getViewContext()!!, 4, uploadPictures, callback)
    }

    /**
     * A null bean ends the loading state without saving.
     */
    private fun saveGroupModel(bean: GroupModelEditBean?, cancelCoverEdit: Boolean) {
        if (bean == null) {
            view.hideLoading()
            return
        }
        // Every editable field is compared with the original, and the result is sent with the bean
        // as its change flag.
        val changed =
            bean.isCoverChange || editedBean?.name != originalBean?.name
                        || editedBean?.introduction != originalBean?.introduction
                        || editedBean?.categoryId != originalBean?.categoryId
                        || editedBean?.share != originalBean?.share
                        || editedBean?.license != originalBean?.license
                        || editedBean?.isOriginal != originalBean?.isOriginal
        bean.change = changed
        groupModel.saveGroup(bean, object : ResultCallback<GroupModelInfoBean?> {
            override fun onSuccess(bean: GroupModelInfoBean?) {
                view.hideLoading()
                view.showSavedGroup(bean?.groupItem)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.hideLoading()
                // The server message is shown when present, and otherwise the generic edit-failed
                // text.
                view.showErrorMessage(if (msg.isNullOrEmpty()) R.string.m_model_text_tips_edit_is_failed else msg)
            }
        }, cancelCoverEdit)
    }

}
