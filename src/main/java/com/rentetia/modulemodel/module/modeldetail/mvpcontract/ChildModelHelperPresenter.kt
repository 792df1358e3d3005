/*
 * Presenter for a model group's children: it previews a child model, deletes one, renames one or
 * changes its cover, and limits how many can be added. The view supplies the group through
 * setGroupModel; until then groupInfo is null, and most methods do nothing or fall back to
 * defaults. An edit runs editChildModel, then either renameChildModel directly, or
 * uploadPictureAndRename, then the PictureUploader callback, then renameChildModel with the
 * uploaded path. Successful server replies change groupInfo in place before the view is told, and
 * onDestroy releases both helpers built in init.
 */
package com.rentetia.modulemodel.module.modeldetail.mvpcontract

import android.net.Uri
import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelGroupType
import unnamed.AppSettings
import unnamed.ChildModelHelperContract
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.LocalModelFiles
import unnamed.ModelFileManager
import unnamed.ModelViewerLauncher
import unnamed.NetworkState
import unnamed.PictureUploader
import unnamed.RelationshipUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import unnamed.UserSession
import androidx.lifecycle.LifecycleOwner

class ChildModelHelperPresenter(val rootView: ChildModelHelperContract.View, private val groupId: String) :
    ChildModelHelperContract.Presenter {

    /**
     * 详情Model层
     */
    private val groupEditor: GroupModelRepository

    /**
     * 模型文件管理器
     */
    private val fileManager: ModelFileManager

    /**
     * 子模型列表
     */
    private val modelList = ArrayList<ModelFileInfoBean>()

    /**
     * 最大模型数量
     */
    private val maxModelCount = 10

    /**
     * 上传任务
     */
    private var uploadTask: PictureUploader? = null

    /**
     * 上传图片的数据
     */
    private var pictureList = ArrayList<PictureInfoBean>()

    /**
     * 当前上传对应的子模型位置和名称
     */
    private var uploadIndex = 0
    /**
     * Set before every upload, so the single callback built once in createUploadTask renames the
     * child that the latest edit targeted.
     */
    private var uploadName = ""

    /**
     * 模型组信息
     */
    private var groupInfo: GroupModelInfoBean? = null
    /**
     * Only IMAGE_3D changes behaviour, by making previewModel open the viewer in 3D mode.
     */
    private var groupType = ModelGroupType.NORMAL

    /**
     * constructor
     */
    init {
        // The !! throws if the view has no context when the presenter is constructed.
        val context = rootView.getViewContext()!!.applicationContext
        groupEditor = GroupModelRepository(CompositeDisposable())
        fileManager = ModelFileManager(context, CompositeDisposable())
    }

    override fun start() {
    }

    /**
     * Hides any loading indicator still showing and releases both helpers, each built in init with
     * its own CompositeDisposable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        rootView.hideLoading()
        groupEditor.release()
        fileManager.release()
    }

    override fun setGroupModel(groupInfo: GroupModelInfoBean, type: ModelGroupType) {
        this.groupInfo = groupInfo
        this.groupType = type
    }

    override fun isBlocked(): Boolean {
        // A missing group, item or author counts as relationship 0 and is passed to
        // RelationshipUtils like any other value.
        val relationship = groupInfo?.groupItem?.authorInfo?.blackRelationship ?: 0
        return RelationshipUtils.isBlacklisted(relationship)
    }

    override fun isCurrentUserGroup(): Boolean {
        // A missing author falls back to user id 0L.
        return UserSession.isCurrentUser(groupInfo?.groupItem?.authorInfo?.userId ?: 0L)
    }

    /**
     * The file name is the text between the last '/' and the last '.' of downloadUrl, so
     * "files/abc.glb" gives "abc". With no '/', or a '.' only before the last '/', the name stays
     * empty and nothing opens.
     */
    override fun previewModel(model: ChildModelInfoBean) {
        if (model.downloadUrl.isNotEmpty()) {
            var fileName = ""
            model.downloadUrl.apply {
                val s = lastIndexOf('/')
                val e = lastIndexOf('.')
                if (s < e && s != -1) {
                    fileName = model.downloadUrl.substring(s + 1, e)
                }
            }
            if (fileName.isEmpty()) return
            val local = LocalModelFiles.findLocalFile(fileName, model.fileSize)
            // The tip appears only when the file is not found locally, Wi-Fi is off and the
            // setting is on. The setting is turned off first, so the tip shows once. The viewer
            // opens either way.
            if (local == null && !NetworkState.isWifiConnected() && AppSettings.isMobileDataTipEnabled()) {
                AppSettings.setMobileDataTipEnabled(false)
                rootView.showMessage(R.string.tip_wifi_play)
            }
            ModelViewerLauncher.open(
                rootView.getViewContext()!!,
                SimpleModelInfo(
                    model.id,
                    model.name,
                    model.coverUrl,
                    null,
                    model.fileSize,
                    model.downloadUrl
                ),
                is3d = groupType == ModelGroupType.IMAGE_3D
            )
        }
    }

    /**
     * The edit starts from the current group item, or from an empty bean when there is none. It is
     * flagged as a model change and carries only the one model passed in.
     */
    override fun deleteChildModel(model: ChildModelInfoBean) {
        rootView.showLoading()
        val groupItem = groupInfo?.groupItem
        val editModel = if (groupInfo == null || groupItem == null) {
            GroupModelEditBean()
        } else {
            GroupModelEditBean(
                groupItem.id,
                groupItem.categoryId,
                groupItem.name,
                groupItem.introduction
            )
        }
        val modelList = ArrayList<ChildModelInfoBean>()
        modelList.add(model)
        editModel.modelChange = true
        editModel.model_list = modelList
        groupEditor.submitGroupEdit(editModel, object : ResultCallback<GroupModelInfoBean> {
            override fun onSuccess(bean: GroupModelInfoBean?) {
                rootView.hideLoading()
                bean?.let {
                    groupInfo?.childs?.let {
                        // The list is cleared and refilled in place, so anything holding the same
                        // list sees the server's children. The cast throws if the list is not an
                        // ArrayList.
                        val childList = it as ArrayList<ChildModelInfoBean>
                        childList.clear()
                        if (bean.childs.isNotEmpty()) {
                            childList.addAll(bean.childs)
                        }
                    }
                    // Only the count, size and covers are copied onto the existing item. Its other
                    // fields keep their local values.
                    val editedGroupItem = bean.groupItem
                    if (editedGroupItem != null) {
                        groupInfo?.groupItem?.let { targetGroupItem ->
                            targetGroupItem.modelCount = editedGroupItem.modelCount
                            targetGroupItem.fileSize = editedGroupItem.fileSize
                            targetGroupItem.covers = editedGroupItem.covers
                            rootView.updateCovers(targetGroupItem.covers)
                        }
                    }
                    // The view gets the changed local groupInfo, not bean. If bean is null, only
                    // the loading indicator is hidden.
                    groupInfo?.let { rootView.updateGroupModel(it) }
                }
            }

            override fun onError(code: Int, message: String?, ex: Throwable?) {
                rootView.hideLoading()
                // The server message is shown when present; a null or empty one falls back to the
                // delete-failed string.
                rootView.showMessage(if (message.isNullOrEmpty()) R.string.failed_delete else message)
            }
        })
    }

    /**
     * id is a position in childs, not a model's id field, and it must be a valid index. An empty
     * name is rejected before loading starts.
     */
    override fun editChildModel(id: Int, name: String, cover: String?) {
        if (name.isEmpty()) {
            rootView.showMessage(R.string.m_model_text_tips_name_not_empty)
            return
        }
        val model = groupInfo?.childs?.get(id)
        model?.let {
            rootView.showLoading()
            // An empty or unchanged cover skips the upload, and the rename sends the current
            // coverUrl.
            if (TextUtils.isEmpty(cover) || TextUtils.equals(model.coverUrl, cover)) {
                renameChildModel(id, name, model.coverUrl)
            } else {
                // Passes every time here, because a null cover would have taken the isEmpty
                // branch.
                checkNotNull(cover)
                uploadPictureAndRename(id, name, cover)
            }
        }
    }

    private fun uploadPictureAndRename(id: Int, name: String, cover: String?) {
        // The list is cleared and refilled instead of reassigned, because an uploader built
        // earlier holds this same list object.
        pictureList.clear()
        pictureList.add(PictureInfoBean(Uri.parse(cover)))
        createUploadTask(id, name)
        uploadTask?.start()
    }

    /**
     * 上传回调
     */
    private fun createUploadTask(id: Int, name: String) {
        uploadIndex = id
        uploadName = name
        // The uploader is built only once. Later calls only update uploadIndex and uploadName,
        // which the callback reads when it fires.
        if (uploadTask != null) return
        uploadTask = PictureUploader(rootView.getViewContext()!!, 1, pictureList, object : UploadCallback<Boolean> {
            override fun onProgress(progress: Int) {
            }

            override fun onError(code: Int, message: String?, ex: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(if (message.isNullOrEmpty()) R.string.text_tips_fail_upload_picture else message)
            }

            override fun onSuccess(success: Boolean?) {
                success?.apply {
                    // A true result with a picture renames the child using the pre-upload filePath
                    // as its cover, or "" when that is missing. A false result reports an upload
                    // failure.
                    if (this && pictureList.isNotEmpty()) {
                        val preUpdateBean = pictureList[0].preuploadBean
                        val cover = preUpdateBean?.filePath ?: ""
                        renameChildModel(uploadIndex, uploadName, cover)
                        return@apply
                    }
                    rootView.hideLoading()
                    rootView.showMessage(R.string.text_tips_fail_upload_picture)
                }
            }
        }, false)
    }

    private fun renameChildModel(id: Int, name: String, cover: String?) {
        groupInfo?.childs?.get(id)?.apply {
            // Both flags compare against the child's current values, so a rename that keeps the
            // cover sends needChangeCover as false.
            val needRename = !TextUtils.equals(this.name, name)
            val needChangeCover = !TextUtils.equals(this.coverUrl, cover)
            groupEditor.submitChildEdit(
                this.id,
                name,
                cover,
                needRename,
                needChangeCover,
                object : ResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        if (result == true) {
                            // The child is looked up again by its model id, because its position
                            // may differ from id by the time the reply arrives. The entry found
                            // and the object fetched at the start both get the new name and cover.
                            // With no match, target stays -1 and only the loading indicator is
                            // hidden.
                            var target = -1
                            groupInfo?.childs!!.let {
                                for ((index, model) in it.withIndex()) {
                                    if (model.id == this@apply.id) {
                                        model.name = name
                                        model.coverUrl = cover
                                        this@apply.name = name
                                        this@apply.coverUrl = cover
                                        target = index
                                        break
                                    }
                                }
                                rootView.hideLoading()
                                if (target != -1) {
                                    rootView.updateChildModel(target, this@apply, needChangeCover)
                                }
                            }
                        } else {
                            // Any result other than true is sent to onError with an empty message,
                            // so the generic edit-failed string is shown.
                            onError(0, "", null)
                        }
                    }

                    override fun onError(code: Int, message: String?, ex: Throwable?) {
                        rootView.hideLoading()
                        rootView.showMessage(if (message.isNullOrEmpty()) R.string.m_model_text_tips_edit_is_failed else message)
                    }
                })
        }
    }

    override fun canAddModel(): Boolean {
        // A null group counts as 0 children. With 9 children, 9 < 10 allows an add. With 10, the
        // check fails, the limit message shows and false is returned.
        val needAdd = (groupInfo?.childs?.size ?: 0) < maxModelCount
        if (!needAdd) {
            rootView.showMessage(R.string.m_model_group_model_limit)
        }
        return needAdd
    }
}
