package com.rentetia.modulemodel.module.minestorage.collection.helper

import android.app.Activity
import android.app.Dialog
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.collection.dialog.ModelCollectFolderListDialog
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.FolderAction
import unnamed.ModelFolderUiIntent
import unnamed.toast

/**
 * Dialogs are held only through weak references, so this helper never keeps a closed dialog alive.
 * All work runs in the view model's scope, so it stops when that scope is cancelled.
 */
internal class ModelCollectFolderHelper(vm: ModelCollectViewModel) {

    private val viewModel: ModelCollectViewModel = vm
    private var loadingDialogRef: WeakReference<Dialog?>? = null
    private var editFolderDialogRef: WeakReference<Dialog?>? = null
    private var folderListDialogRef: WeakReference<ModelCollectFolderListDialog?>? = null

    /**
     * 父页面信息变化回调（新建文件夹、编辑文件夹）
     */
    var folderChange: Function1<FolderOperation, Unit>? = null

    // region ui

    /**
     * 创建文件夹
     */
    fun createFolder() {
        // Any open edit dialog is closed first, so editFolderDialogRef always points at the single
        // visible one.
        getEditFolderDialog()?.dismiss()

        getHostActivityOf()?.let { activity ->
            val editFolderDialog = ModelEditFolderDialog(
                activity, folderNameListFromList(),
                shouldShowPublicSetting = true,
                defaultPublic = true,
                callBack = object : ModelEditFolderDialog.Companion.ModelEditFolderCallBack {
                    override fun onFolderSave(isPublic: Boolean, folderName: String?) {
                        // A null or empty name falls back to the default new-folder text. ifEmpty
                        // checks length only, so a name of spaces is kept.
                        val folderName = folderName?.ifEmpty { getString(R.string.m_model_model_new_folder) } ?: getString(R.string.m_model_model_new_folder)
                        asyncSubmitCreateFolder(name = folderName, isPublic = isPublic)
                    }

                    override fun onDismiss() {
                        // Clearing the reference on dismiss stops later results from dismissing a
                        // dialog that is already gone.
                        editFolderDialogRef = null
                    }

                    override fun onCancel() {
                    }
                },
            )
            editFolderDialog.show()
            // The reference is stored so a successful CreateResult or EditResult can close this
            // dialog.
            editFolderDialogRef = WeakReference(editFolderDialog)
            editFolderDialog
        }
    }

    /**
     * 设置文件夹
     */
    fun setupFolder(bean: ModelFolderBean) {
        // As in createFolder, only one edit dialog is tracked at a time.
        getEditFolderDialog()?.dismiss()

        getHostActivityOf()?.let { activity ->
            val editFolderDialog = ModelEditFolderDialog(
                activity, bean,
                folderNameListFromList(),
                callBack = object : ModelEditFolderDialog.Companion.ModelEditFolderCallBack {
                    override fun onFolderSave(isPublic: Boolean, folderName: String?) {
                        val folderName = folderName?.ifEmpty { getString(R.string.m_model_model_new_folder) } ?: getString(R.string.m_model_model_new_folder)
                        // 如果页面支持隐私设置，在保存名字接口中带上选择的隐私配置参数
                        asyncSubmitFolderContent(bean = bean, name = folderName, share = isPublic)
                    }

                    override fun onDismiss() {
                        editFolderDialogRef = null
                    }

                    override fun onCancel() {
                    }
                },
            )
            editFolderDialog.show()
            editFolderDialogRef = WeakReference(editFolderDialog)
            editFolderDialog
        }
    }

    /**
     * 删除文件夹
     */
    fun deleteFolder(item: ModelFolderBean) {
        getHostActivityOf()?.let { activity ->
            val callback = object : ModelInfoDialog.Companion.ModelInfoCallback {
                override fun onCancel() {
                }

                override fun onSure() {
                    // Deletion is sent only after the user confirms.
                    asyncSubmitDeleteFolder(item)
                }

                override fun onDismiss() {
                }
            }
            val dialog = ModelInfoDialog(
                activity, getString(R.string.m_model_delete_title),
                getString(R.string.m_model_delete_folder_msg, item.name),
                getString(R.string.m_model_delete), getString(R.string.m_model_undone), callback
            )
            dialog.show()
            return@let dialog
        }
    }

    /**
     * 移出模型
     */
    fun moveOutModel(folder: ModelFolderBean, item: GroupModelSimpleBean<SimpleUserInfo>) {
        getHostActivityOf()?.let { activity ->
            val callback = object : ModelInfoDialog.Companion.ModelInfoCallback {
                override fun onCancel() {
                }

                override fun onSure() {
                    // The model is moved out only after confirmation, and the result arrives as
                    // MoveOutResult.
                    asyncSubmitMoveOutModel(folder, item)
                }

                override fun onDismiss() {
                }
            }
            val dialog = ModelInfoDialog(
                activity, getString(R.string.m_model_move_out_model_title),
                getString(R.string.m_model_move_out_model_msg), getString(R.string.m_model_model_ok),
                getString(R.string.m_model_model_cancel), callback
            )
            dialog.show()
            return@let dialog
        }
    }

    // endregion


    // region actions

    /**
     * 提交文件夹名字至后台保存，没有文件夹时新建
     */
    private fun asyncSubmitFolderContent(bean: ModelFolderBean?, name: String, share: Boolean) {
        // A null bean sends a create intent, and an existing bean sends a save intent.
        launchOnSyncOwnThread {
            if (bean != null) {
                getViewModelOf().uiIntentChannel.send(ModelFolderUiIntent.SaveFolder(folder = bean, name = name, isPublic = share))
            } else {
                getViewModelOf().uiIntentChannel.send(ModelFolderUiIntent.CreateFolder(name = name, isPublic = share))
            }
        }
    }
    /**
     * 提交创建的新文件夹名字
     */
    private fun asyncSubmitCreateFolder(name: String, isPublic: Boolean) {
        launchOnSyncOwnThread {
            // Creating goes through actionIntentChannel, unlike the other edits, which use
            // uiIntentChannel.
            getViewModelOf().actionIntentChannel.send(FolderAction.CreateFolder(name = name, isPublic = isPublic))
        }
    }
    /**
     * 提交删除文件夹
     */
    private fun asyncSubmitDeleteFolder(item: ModelFolderBean) {
        launchOnSyncOwnThread {
            getViewModelOf().uiIntentChannel.send(ModelFolderUiIntent.DeleteFolder(item = item))
        }
    }
    /**
     * 提交移出模型
     */
    private fun asyncSubmitMoveOutModel(folder: ModelFolderBean, item: GroupModelSimpleBean<SimpleUserInfo>) {
        launchOnSyncOwnThread {
            getViewModelOf().uiIntentChannel.send(ModelFolderUiIntent.MoveModelToFolder(folder = folder, item = item))
        }
    }
    /**
     * 分发文件夹意图事件
     */
    fun dispatchFolderIntent(intent: FolderAction) {
        launchOnSyncOwnThread {
            getViewModelOf().actionIntentChannel.send(intent)
        }
    }
    /**
     * 设置文件夹隐私
     */
    fun setFolderPrivacy(bean: ModelFolderBean, isPrivate: Boolean) {
        launchOnSyncOwnThread {
            // A folder without a name is sent with an empty name.
            getViewModelOf().uiIntentChannel.send(ModelFolderUiIntent.SaveFolder(folder = bean, name = bean.name ?: "", isPublic = isPrivate))
        }
    }

    // endregion


    // region business

    /**
     * 订阅意图事件（如果是整个流程都是封闭的，可以在这里处理）
     */
    fun collectIntentEvent() {
        launchOnSyncOwnThread {
            // Each call starts another collector that runs until the scope is cancelled. Calling
            // this twice handles every side effect twice.
            getViewModelOf().sideEffectChanel.collect { value ->
                when (value) {
                    is FolderOperation.Idle -> {
                    }
                    is FolderOperation.Dismiss -> {
                        // Dismiss opens the loading dialog. Each result branch below closes it
                        // again.
                        showLoadingDialog()
                    }
                    is FolderOperation.CreateResult -> {
                        // The loading dialog is closed before the success or failure branch, so it
                        // is also closed when the request fails.
                        dismissLoadingDialog()
                        // A non-null bean means success. A null bean means failure, and msg is
                        // shown as a toast instead.
                        if (value.bean != null) {
                            // 对话框内通知
                            getEditFolderDialog()?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                    is FolderOperation.EditResult -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 对话框内通知
                            getEditFolderDialog()?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                    is FolderOperation.DeleteResult -> {
                        dismissLoadingDialog()
                        // No edit dialog is open for a delete, so only the parent page is
                        // notified.
                        if (value.bean != null) {
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                    is FolderOperation.MoveOutResult -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 移出成功
                            getHostActivityOf()?.toast(R.string.m_model_directory_move_suc)
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                    is FolderOperation.UpdatePublic -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 对话框内通知
                            getEditFolderDialog()?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                }
            }
        }
    }
    /**
     * 订阅界面数据中的新建文件夹结果
     */
    fun subscribeUi() {
        launchOnSyncOwnThread {
            // Only newDirectory is watched, and only its loading and create states are handled
            // here. A CreateResult arriving here and through sideEffectChanel notifies
            // folderChange both times.
            getViewModelOf().uiState.map { it.newDirectory }.collect { value ->
                when (value) {
                    is FolderOperation.Idle -> {
                    }
                    is FolderOperation.Dismiss -> {
                        showLoadingDialog()
                    }
                    is FolderOperation.CreateResult -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 对话框内通知
                            getEditFolderDialog()?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                            // 弹框通知
                            getFolderListDialog()?.addFolder(value.bean)
                        } else {
                            getHostActivityOf()?.toast(value.msg)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // endregion


    // region system

    private fun folderNameListFromList(): MutableList<String> {
        val folderNameList = mutableListOf<String>()

        return folderNameList
    }

    // endregion


    // region widget

    private fun showLoadingDialog(): Dialog? {
        val dialog = getHostActivityOf()?.let {
            val dialog = UiJxTools.getDialog(it, getString(R.string.m_model_operating), false, true)
            dialog.show()
            return@let dialog
        }

        // Each call replaces the reference, so dismissLoadingDialog only closes the most recently
        // shown loading dialog. With no host activity the reference holds null, and dismissing
        // does nothing.
        loadingDialogRef = WeakReference(dialog)
        return dialog
    }
    private fun dismissLoadingDialog() {
        loadingDialogRef?.get()?.dismiss()
    }
    private fun getEditFolderDialog(): Dialog? {
        return editFolderDialogRef?.get()
    }
    internal fun getFolderListDialog(): ModelCollectFolderListDialog? {
        return folderListDialogRef?.get()
    }

    private fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        // Application resources are used, so strings resolve even when there is no host activity.
        return ResourcesUtil.getResources().getString(resId, *formatArgs)
    }

    // endregion


    // region ext

    private fun getHostActivityOf(): Activity? {
        // May return null once the page is gone, and every caller then skips its dialog or toast.
        return getViewModelOf().getHostActivity()
    }
    private fun getViewModelOf(): ModelCollectViewModel {
        return viewModel
    }

    fun launchOnSyncOwnThread(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope dispatches on the main thread, so the collectors below can show and
        // dismiss dialogs directly.
        viewModel.viewModelScope.launch(block = block)
    }

    // endregion
}
