/*
 * Loads the child models of one parent model page by page from GroupModelRepository and keeps them
 * in childModels, the list the view reads through getDataList. It also opens, deletes and renames
 * single items, and reports each change to the view by list index. start and refresh load page 1,
 * and loadMore asks for pageIndex + 1. A rename either calls editModel directly or first uploads a
 * new cover through PictureUploader and calls editModel when the upload finishes. A successful
 * delete or edit sets dataChanged, and onDestroy cancels the repository's pending requests.
 */
package com.rentetia.modulemodel.module.childmodel.mvpcontract

import android.net.Uri
import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelDelBean
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import unnamed.AppSettings
import unnamed.BlacklistHelper
import unnamed.ChildModelListContract
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginUserHelper
import unnamed.ModelCacheManager
import unnamed.ModelOpener
import unnamed.NetworkUtils
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback

/**
 * 子模型列表功能Presenter实现类
 * Presenter implement class of child list function
 */
class ChildModelListPresenter(rootView: ChildModelListContract.View, modelInfo: SimpleModelInfo?) : ChildModelListContract.Presenter {
    /**
     * 子模型列表页面接口实例
     * Instance of view of list page
     */
    val rootView: ChildModelListContract.View

    /**
     * 父模型更删改查请求实例
     * Instance of delete and edit request
     */
    private val modelRequest: GroupModelRepository

    /**
     * 父模型信息
     * Simple model info
     */
    private val modelInfo: SimpleModelInfo?

    /**
     * 子模型信息列表
     * Child models
     */
    private val childModels: ArrayList<ChildModelInfoBean>

    /**
     * 页面下标
     * Page index
     */
    private var pageIndex: Int

    /**
     * 数据集是否有变化
     * If list changed
     */
    private var dataChanged: Boolean

    /**
     * 图片信息集合，用于封面上传
     * Picture info for upload
     */
    private var pictures: ArrayList<PictureInfoBean>

    /**
     * 图片上传任务实例
     * Instance of picture uploader
     */
    private var uploadTask: PictureUploader? = null

    /**
     * 当前封面上传对应的子模型与新名称
     * Child model and new name for the current cover upload
     */
    private var coverModel: ChildModelInfoBean? = null
    /**
     * The uploader callback is created only once, so it reads the target model and name from these
     * fields; each rename overwrites them, and a finished upload then edits the most recent
     * target.
     */
    private var coverName: String = ""

    init {
        childModels = ArrayList()
        pageIndex = 1
        dataChanged = false
        pictures = ArrayList()
        this.rootView = rootView
        this.modelInfo = modelInfo
        // A fresh CompositeDisposable goes to the repository, and the repository is cancelled in
        // onDestroy.
        modelRequest = GroupModelRepository(CompositeDisposable())
    }

    /**
     * 获取子模型列表数据源
     * Get child model list
     */
    override fun getDataList(): List<ChildModelInfoBean> {
        // Returns the backing list itself, so the indices passed to onDataLoaded, onItemRemoved
        // and onItemChanged are positions in the list the view reads.
        return childModels
    }

    /**
     * 启动当前Presenter，加载页面数据
     * Start current presenter and load data
     */
    override fun start() {
        refresh()
    }

    /**
     * callback view onDestroy
     *
     */
    override fun onDestroy(owner: LifecycleOwner) {
        modelRequest.cancel()
    }

    /**
     * 判断当前是否在个人页面,true:个人中心  false:其他
     * Judge if my center
     */
    override fun isOwnModel(): Boolean {
        val userId = this.modelInfo?.authorInfo?.userId
        // A missing author or user id becomes an empty string before the comparison.
        val targetUserId = (userId ?: "").toString()
        return LoginUserHelper.isCurrentUser(targetUserId)
    }

    /**
     * 判断我是否拉黑该用户（true=已拉黑，false=没拉黑）
     * Whether or not you have blocked the user
     */
    override fun isAuthorBlocked(): Boolean {
        // When there is no author info, relationship value 0 is passed.
        return BlacklistHelper.isBlocked(this.modelInfo?.authorInfo?.blackRelationship ?: 0)
    }

    /**
     * 刷新数据
     * Refresh data
     */
    override fun refresh() {
        this.loadPage(1)
    }

    /**
     * 加载更多
     * Load more data
     */
    override fun loadMore() {
        // pageIndex only advances after a successful response, so after a failed loadMore the next
        // call asks for the same page again.
        this.loadPage(this.pageIndex + 1)
    }

    /**
     * 加载指定页码的数据内容
     * Load data of specific page
     */
    private fun loadPage(page: Int) {
        // A null parent model sends an empty id.
        modelRequest.getChildModels(modelInfo?.id ?: "", page, callback = object: ResultCallback<GroupModelDelBean> {
            override fun onSuccess(data: GroupModelDelBean?) {
                val isRefresh = page == 1
                if (data == null) {
                    // A null body on a refresh resets pageIndex to 1 but leaves the current items
                    // in place; a null body on a later page changes nothing.
                    if (isRefresh) pageIndex = page
                    rootView.onLoadFailed(0, "", isRefresh)
                } else {
                    pageIndex = page
                    // On a refresh the list is cleared first, so the insertion starts at 0.
                    // Example: with 10 items loaded, page 2 returning 5 items gives insertStart 10
                    // and insertCount 5.
                    if (isRefresh) childModels.clear()
                    val insertStart = childModels.size
                    // This is an unchecked cast of the response list.
                    val list = data.list as List<ChildModelInfoBean>
                    val insertCount = list.size
                    if (insertCount > 0) childModels.addAll(list)
                    // The last argument is true whenever the page added at least one item, so an
                    // empty page reports false.
                    rootView.onDataLoaded(insertStart, insertCount, isRefresh, insertCount >= 1)
                }
            }

            override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                // An error leaves pageIndex and the list unchanged.
                rootView.onLoadFailed(errorCode, msg ?: "", page == 1)
            }
        })
    }

    /**
     * 获取子模型列表是否有改变
     * If list has changed
     */
    override fun isDataChanged(): Boolean {
        return this.dataChanged
    }

    /***
     * 获取父模型信息
     * Get simple model info
     */
    override fun getParentModel(): SimpleModelInfo? {
        return this.modelInfo
    }

    /**
     * 默认app打开当前文件
     * Open current file by default
     */
    override fun openModel(modelInfo: ChildModelInfoBean) {
        val downloadUrl = modelInfo.downloadUrl
        if (downloadUrl.isNotEmpty()) {
            // 计算当前文件id
            // Get model id
            var modelUUID = ""
            // The id is the text between the last '/' and the last '.'. For example, "dir/abc.bin"
            // gives "abc". If there is no '/' or the last dot comes before it, the id stays empty.
            val indexBottom = downloadUrl.lastIndexOf('/')
            val indexDot = downloadUrl.lastIndexOf('.')
            if (indexBottom < indexDot && indexBottom != -1) {
                modelUUID = downloadUrl.substring(indexBottom + 1, indexDot)
            }

            // Without an id the method returns silently.
            if (modelUUID.isEmpty()) return

            // A null result means no cached file matches this id and size.
            var file = ModelCacheManager.getCachedFile(modelUUID, modelInfo.fileSize)
            // 判断本地是否有缓存
            // Check if cached
            if (file == null && !NetworkUtils.isWifiConnected()) {
                if (AppSettings.isWifiPlayTipEnabled()) {
                    AppSettings.setWifiPlayTipEnabled(false)
                    rootView.showToast(R.string.tip_wifi_play)
                }
            }

            // 默认app打开
            // Open by 3rd app
            ModelOpener.openModel(rootView.getViewContext()!!,
                SimpleModelInfo(modelInfo.id, modelInfo.name, modelInfo.coverUrl, null, modelInfo.fileSize, modelInfo.downloadUrl))
        }
    }

    /**
     * 删除当前子模型
     * Delete current model
     */
    override fun deleteModel(modelInfo: ChildModelInfoBean) {
        this.rootView.showLoading()
        // The child is deleted by editing the parent group, with modelChange set and model_list
        // holding only that child.
        val deleteBean = GroupModelEditBean(id = this.modelInfo?.id ?: "", name = this.modelInfo?.name)
        val models = ArrayList<ChildModelInfoBean>()
        models.add(modelInfo)
        deleteBean.modelChange = true
        deleteBean.model_list = models
        modelRequest.editGroupModel(deleteBean, object: ResultCallback<GroupModelInfoBean> {
            override fun onSuccess(data: GroupModelInfoBean?) {
                var deleteIndex = -1
                // The item is looked up by id when the response arrives, so the index is current
                // even if the list was reloaded while the request was pending. If no item matches,
                // nothing is removed, but dataChanged is still set.
                for ((index, childModel) in this@ChildModelListPresenter.childModels.withIndex()) {
                    if (childModel.id == modelInfo.id) {
                        deleteIndex = index
                        break
                    }
                }

                this@ChildModelListPresenter.rootView.hideLoading()
                if (deleteIndex != -1) {
                    this@ChildModelListPresenter.childModels.removeAt(deleteIndex)
                    this@ChildModelListPresenter.rootView.onItemRemoved(deleteIndex)
                }

                dataChanged = true
            }

            override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                this@ChildModelListPresenter.rootView.hideLoading()
                // An empty or null message falls back to the default delete-failed string.
                this@ChildModelListPresenter.rootView.showMessage(if (msg == null || msg.isEmpty()) R.string.failed_delete else msg)
            }

        })
    }

    /**
     * 重命名当前子模型
     * Rename current model
     */
    override fun renameModel(modelInfo: ChildModelInfoBean, newName: String, newCover: String?) {
        if (newName.isEmpty()) {
            rootView.showToast(R.string.m_model_text_tips_name_not_empty)
            return
        }

        this.rootView.showLoading()
        // An empty cover, or one equal to the current cover, skips the upload and keeps the
        // existing cover URL. Both paths leave the loading indicator up until a callback hides it.
        if (TextUtils.isEmpty(newCover) || TextUtils.equals(modelInfo.coverUrl, newCover)) {
            editModel(modelInfo, newName, modelInfo.coverUrl)
        } else {
            // TextUtils.isEmpty returned false, so newCover is not null here.
            uploadCover(modelInfo, newName, newCover!!)
        }
    }

    /**
     * 上传封面
     * Upload cover
     *
     * @param newCoverUrl 封面地址
     */
    private fun uploadCover(modelInfo: ChildModelInfoBean, newName: String, newCoverUrl: String) {
        // The uploader was built with this same list, so clearing it and adding the one new
        // picture makes a later rename upload its own picture through the existing task.
        this.pictures.clear()
        // 重新上传
        this.pictures.add(PictureInfoBean(Uri.parse(newCoverUrl)))
        // 上传文件内容
        // Upload picture to remote
        this.startCoverUpload(modelInfo, newName)
        // start is called after startCoverUpload, so the task already exists on the first upload.
        this.uploadTask?.start()
    }

    /**
     * 开始上传封面
     * Upload new cover
     */
    private fun startCoverUpload(modelInfo: ChildModelInfoBean, newName: String) {
        coverModel = modelInfo
        coverName = newName
        // Only the first upload builds the task; later calls just update the target fields above.
        if (uploadTask != null) return

        // 上传回调
        // Upload callback
        val callback = object: UploadCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                if (data != null) {
                    // An upload result of true uses the preuploadBean filePath of the first
                    // picture as the new cover, or an empty string when it is absent. A false
                    // result shows the upload-failed toast.
                    if (data && this@ChildModelListPresenter.pictures.isNotEmpty()) {
                        val newCoverUrl = this@ChildModelListPresenter.pictures[0].run {
                            return@run this.preuploadBean?.filePath ?: ""
                        }
                        // If no target is recorded, nothing is edited.
                        val target = this@ChildModelListPresenter.coverModel ?: return
                        editModel(target, this@ChildModelListPresenter.coverName, newCoverUrl)
                    } else {
                        // 上传错误时要特别说明
                        // Handle upload result
                        this@ChildModelListPresenter.rootView.hideLoading()
                        this@ChildModelListPresenter.rootView.showToast(R.string.text_tips_fail_upload_picture)
                    }
                }
            }

            override fun onProgress(current: Int) { }

            override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                this@ChildModelListPresenter.rootView.hideLoading()
                // An empty or null message falls back to the default upload-failed string.
                this@ChildModelListPresenter.rootView.showMessage(if (msg == null || msg.isEmpty()) R.string.text_tips_fail_upload_picture else msg)
            }

        }
        // 配置上传任务实例
        // Set up picture upload task
        uploadTask = PictureUploader(rootView.getViewContext()!!, 1, this.pictures, callback, false)
    }

    /**
     * 针对当前子模型进行编辑替换
     * Update model info
     */
    private fun editModel(modelInfo: ChildModelInfoBean, newName: String, newCover: String?) {
        // The flags compare the new values with the model's current values. For example, the same
        // name with a new cover gives isNameChanged false and isCoverChanged true.
        val isCoverChanged = !TextUtils.equals(modelInfo.coverUrl, newCover)
        val isNameChanged = !TextUtils.equals(modelInfo.name, newName)
        modelRequest.editChildModel(modelInfo.id, newName, newCover, isNameChanged, isCoverChanged, object: ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // Any result other than true is sent to onError with an empty message, which shows
                // the default edit-failed string.
                if (data == true) {
                    var renameAt = -1
                    for ((index, childModel) in this@ChildModelListPresenter.childModels.withIndex()) {
                        if (childModel.id == modelInfo.id) {
                            renameAt = index
                            // The matching item is updated in place, and only its index is
                            // reported through onItemChanged. If no item matches, only dataChanged
                            // is set.
                            childModel.name = newName
                            childModel.coverUrl = newCover
                            break
                        }
                    }

                    this@ChildModelListPresenter.dataChanged = true
                    this@ChildModelListPresenter.rootView.hideLoading()
                    if (renameAt != -1) this@ChildModelListPresenter.rootView.onItemChanged(renameAt)
                } else { onError(0, "", null) }
            }

            override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                this@ChildModelListPresenter.rootView.hideLoading()
                this@ChildModelListPresenter.rootView.showMessage(if (msg == null || msg.isEmpty()) R.string.m_model_text_tips_edit_is_failed else msg)
            }
        })
    }
}
