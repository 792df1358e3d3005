/*
 * Runs the model-folder dialogs for a screen and connects them to a view model. Dialogs for
 * creating, editing, deleting, switching visibility and moving a model out of a folder turn the
 * user's confirmed choice into a message sent on the view model's intents or uiEvents channels.
 * Collectors started from onCreate read the view model's actionState and listUiState, then show or
 * hide the loading dialog, show toasts, update the folder list dialog and call the folderChange or
 * joinSuc callbacks. Every send and collection runs in the lifecycle's coroutine scope, which is
 * cancelled on destroy.
 */
package com.rentetia.modulemodel.module.minestorage.upload.helper

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.dialog.ModelFolderListDialog
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.EditFolderDialog
import unnamed.FolderAction
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderUiIntent
import unnamed.ModelFolderUploadViewModel
import unnamed.ToastUtil
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * context may be an activity, a fragment, a plain Context or any other object, and each lazy
 * property below resolves it separately.
 */
class ModelFolderHelper(private val context: Any, private val lifecycle: Lifecycle) :
    DefaultLifecycleObserver {

    /**
     * For an activity or fragment, the view model comes from that owner's viewModels delegate. Any
     * other context gets a new instance that only this helper holds.
     */
    private val viewModel by lazy {
        when (context) {
            is ComponentActivity -> context.viewModels<ModelFolderUploadViewModel>().value
            is Fragment -> context.viewModels<ModelFolderUploadViewModel>().value
            else -> ModelFolderUploadViewModel()
        }
    }
    /**
     * Used to build dialogs and look up strings. For a fragment it calls requireActivity, and that
     * throws if the fragment is not attached the first time this is read; the value is cached
     * after that.
     */
    private val uiContext by lazy {
        when (context) {
            is Activity -> context
            is Fragment -> context.requireActivity()
            is Context -> context
            else -> Utils.getContext()
        }
    }

    /**
     * Null unless context is an activity or fragment. In that case every toast is skipped and the
     * folder list dialog is never created.
     */
    private val activity by lazy {
        when (context) {
            is Activity -> context
            is Fragment -> context.requireActivity()
            else -> null
        }
    }
    /**
     * Created on the first showFolderListDialog call and reused; it receives list responses and
     * newly created folders.
     */
    private var listDialog: ModelFolderListDialog? = null

    /**
     * 模型库改变监听
     */
    var folderChange: ((FolderOperation) -> Unit)? = null

    /**
     * 加入模型库的监听
     */
    var joinSuc: ((GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean) -> Unit)? =
        null
    /**
     * Created on first use and reused for every show.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on first use and reused, in both create and edit mode.
     */
    private var editDialog: EditFolderDialog? = null

    init {
        // LifecycleRegistry replays missed events when an observer is added, so onCreate, and with
        // it subscribeUi, runs even if the owner is already created.
        lifecycle.addObserver(this)
    }

    /**
     * 创建模型库
     *
     * @param name
     * @param isPublic
     */
    private fun createFolder(name: String, isPublic: Boolean) {
        lifecycle.coroutineScope.launch {
            // Goes through the intents channel, not uiEvents, the same path the list dialog's
            // other actions use.
            viewModel.intents.send(FolderAction.CreateFolder(name, isPublic))
        }
    }

    /**
     * 显示new文件夹的弹框
     * 传入类型  暂只传 新建/点击编辑 两种
     */
    fun showEditDialog(bean: ModelFolderBean? = null, result: ((String, Boolean) -> Unit)? = null) {
        // The same dialog instance serves both modes, so it is set up again on every call.
        if (editDialog == null) {
            editDialog = EditFolderDialog(uiContext)
        }
        // The first argument is true (create mode) only when bean is null. In edit mode the name
        // and visibility come from bean.
        editDialog?.setup(bean == null, bean?.name, bean?.isPublic)
        editDialog?.setOnConfirm { name, share ->
            if (result == null) {
                lifecycle.coroutineScope.launch {
                    if (bean != null) {
                        viewModel.uiEvents.send(
                            // 编辑模式(传参bean非空)
                            ModelFolderUiIntent.Save(bean, name, share)
                        )
                    } else {
                        viewModel.uiEvents.send(
                            // 创建模式(传参bean为空)
                            ModelFolderUiIntent.Create(name, share)
                        )
                    }
                }
            } else result.invoke(name, share)
        }

        editDialog?.show()
    }

    /**
     * 显示loading false
     */
    private fun dismissLoading() {
        // Does nothing if the loading dialog was never created.
        loadingDialog?.dismiss()
    }

    /**
     * 显示loading 框
     */
    private fun showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(uiContext).apply {
                // Back can close it, but a touch outside cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }

        }
        loadingDialog?.show()
    }

    /**
     * 订阅ui
     */
    private fun subscribeUi() {

        // Every result branch hides the loading dialog. A non-null bean counts as success and is
        // passed to folderChange; a null bean shows the operation's msg as a toast. The Dismiss
        // state shows the loading dialog.
        lifecycle.coroutineScope.launchWhenCreated {
            viewModel.actionState.collect { folderOperation ->

                when (folderOperation) {
                    is FolderOperation.Idle -> {

                    }

                    is FolderOperation.EditResult -> {//编辑模型库返回
                        dismissLoading()
                        if (folderOperation.bean != null) {
                            editDialog?.dismiss()
                            folderChange?.invoke(folderOperation)
                        } else {
                            activity?.let { ToastUtil.show(it, folderOperation.msg) }
                        }
                    }

                    is FolderOperation.CreateResult -> {//创建模型库返回
                        dismissLoading()
                        if (folderOperation.bean != null) {
                            editDialog?.dismiss()
                            folderChange?.invoke(folderOperation)
                        } else {
                            activity?.let { ToastUtil.show(it, folderOperation.msg) }
                        }
                    }

                    is FolderOperation.DeleteResult -> {//删除模型库返回
                        dismissLoading()
                        // Unlike edit, create and visibility results, a delete does not close the
                        // edit dialog.
                        if (folderOperation.bean != null) {
                            folderChange?.invoke(folderOperation)
                        } else {
                            activity?.let { ToastUtil.show(it, folderOperation.msg) }
                        }
                    }

                    is FolderOperation.UpdatePublic -> {//模型库权限返回
                        dismissLoading()
                        if (folderOperation.bean != null) {
                            editDialog?.dismiss()
                            folderChange?.invoke(folderOperation)
                        } else {
                            activity?.let { ToastUtil.show(it, folderOperation.msg) }
                        }

                    }

                    is FolderOperation.MoveOutResult -> {//移出模型库返回
                        dismissLoading()
                        if (folderOperation.bean != null) {
                            // A successful move-out also shows a success toast.
                            activity?.let { ToastUtil.show(it, R.string.m_model_directory_move_suc) }
                            folderChange?.invoke(folderOperation)
                        } else {
                            activity?.let { ToastUtil.show(it, folderOperation.msg) }
                        }
                    }

                    is FolderOperation.Dismiss -> showLoadingDialog()
                }
            }
        }

        lifecycle.coroutineScope.launchWhenCreated {
            // distinctUntilChanged means this reacts only when newDirectory itself changes.
            // Updates to other listUiState fields then repeat no toasts and add no folder twice.
            viewModel.listUiState.map { it.newDirectory }.distinctUntilChanged().collect {
                //new文件夹
                if (it is FolderOperation.Dismiss) {
                    showLoadingDialog()
                } else if (it is FolderOperation.CreateResult) {
                    dismissLoading()
                    if (it.bean != null) {
                        editDialog?.dismiss()
                        folderChange?.invoke(it)
                        // Adds the new folder to the list dialog, if one has been created.
                        listDialog?.addFolder(it.bean)
                    } else {
                        activity?.let { a -> ToastUtil.show(a, it.msg) }
                    }

                }

            }
        }

        lifecycle.coroutineScope.launchWhenCreated {
            // On Success, data is a pair of group model and folder passed to joinSuc. Null data
            // only shows the success toast.
            viewModel.listUiState.map { it.joinState }.distinctUntilChanged().collect {
                //模型库加入
                when (it) {
                    is NetLiveUiState.Error -> {
                        dismissLoading()
                        activity?.let { a -> ToastUtil.show(a, it.msg) }
                    }

                    is NetLiveUiState.Init -> {

                    }

                    is NetLiveUiState.Loading -> showLoadingDialog()

                    is NetLiveUiState.Success -> {
                        dismissLoading()
                        activity?.let { a -> ToastUtil.show(a, R.string.m_model_directory_join_suc) }
                        val bean = it.data

                        if (null != bean) {
                            joinSuc?.invoke(bean.first, bean.second)
                        }

                    }
                }
            }
        }

        lifecycle.coroutineScope.launchWhenCreated {
            // A null loadState is skipped. If the list dialog does not exist yet, the response is
            // dropped.
            viewModel.listUiState.map { it.loadState }.distinctUntilChanged().collect {
                //获取模型库列表
                it?.let { data ->
                    listDialog?.handleListResponse(data.first, data.second)
                }
            }
        }
    }

    /**
     * 删除模型库
     */
    fun showDeleteFolderDialog(item: ModelFolderBean) {
        // Both buttons close the dialog; only confirm sends Delete through uiEvents.
        val dialog = MessageDialog2(
            uiContext,
            uiContext.getString(R.string.m_model_directory_delete_tip),
            null,
            uiContext.getString(com.rentetia.ui.R.string.cancel_text),
            { di, which -> di.dismiss() },
            uiContext.getString(com.rentetia.baselibrary.R.string.text_confirm),
            { di, which ->
                di.dismiss()
                lifecycle.coroutineScope.launch {
                    viewModel.uiEvents.send(ModelFolderUiIntent.Delete(item))
                }

            }
        )
        // The back key and outside touches cannot close it, so the user must press one of the
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 请求设置模型库权限
     *
     */
    fun showPublicToggleDialog(bean: ModelFolderBean) {
        // A null isPublic counts as not private. Example: isPublic=false gives the public tip, the
        // public button and Edit(bean, true); isPublic=true or null gives the private tip and
        // Edit(bean, false).
        val isPrivate = bean.isPublic == false
        val tipStr = uiContext.getString(
            if (isPrivate) {
                R.string.m_model_upload_folder_public_tip
            } else {
                R.string.m_model_upload_folder_private_tip
            }
        )
        val buttonStr = uiContext.getString(
            if (isPrivate) {
                R.string.m_model_folder_public_btn
            } else {
                R.string.m_model_folder_private
            }
        )

        val dialog = MessageDialog2(
            uiContext,
            tipStr,
            null,
            uiContext.getString(com.rentetia.ui.R.string.cancel_text),
            { di, _ -> di.dismiss() },
            buttonStr,
            { di, _ ->
                di.dismiss()
                lifecycle.coroutineScope.launch {
                    viewModel.uiEvents.send(ModelFolderUiIntent.Edit(bean, isPrivate))
                }
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示移动文件夹到移出状态
     */
    fun showMoveFolderDialog(item: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean) {
        val dialog = MessageDialog2(
            uiContext,
            String.format(
                uiContext.getString(R.string.m_model_directory_move_out),
                folder.name ?: ""
            ),
            null,
            uiContext.getString(com.rentetia.ui.R.string.cancel_text),
            { di, _ -> di.dismiss() },
            uiContext.getString(com.rentetia.baselibrary.R.string.text_confirm),
            { di, _ ->
                di.dismiss()
                lifecycle.coroutineScope.launch {
                    // Sends Move with the folder and the group model through uiEvents.
                    viewModel.uiEvents.send(ModelFolderUiIntent.Move(folder, item))
                }

            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * new文件夹或者管理
     *
     * @param bean
     */
    fun showFolderListDialog(bean: GroupModelSimpleBean<SimpleUserInfo>) {

        // The dialog is created only when activity is non-null. Otherwise listDialog stays null
        // and the calls below do nothing.
        if (null == listDialog) {
            activity?.let {
                ModelFolderListDialog(it).apply {
                    setIntentListener {
                        // Each action from the list dialog is handled by onListIntent.
                        onListIntent(it)
                    }
                    listDialog = this
                }

            }
        }
        // Group info is set on every show, so the reused dialog reflects the latest bean.
        listDialog?.setGroupInfo(bean)
        listDialog?.show()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // onCreate is delivered once per lifecycle, so the collectors are started only once.
        subscribeUi()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Closes the loading, edit and list dialogs; the confirmation dialogs are not kept in
        // fields and are not closed here.
        dismissLoading()
        editDialog?.dismiss()
        listDialog?.dismiss()
    }

    private fun onListIntent(intent: FolderAction) {
        when (intent) {
            is FolderAction.Reset -> {
                // Reset opens the edit dialog in create mode with a result callback, so confirm
                // goes to createFolder on the intents channel instead of sending Create through
                // uiEvents.
                showEditDialog {
                        name, isPublic ->
                        createFolder(name, isPublic)
                }
            }

            else -> {
                lifecycle.coroutineScope.launch {
                    // Every other action is passed unchanged to the view model's intents channel.
                    viewModel.intents.send(intent)
                }


            }
        }
    }
}
