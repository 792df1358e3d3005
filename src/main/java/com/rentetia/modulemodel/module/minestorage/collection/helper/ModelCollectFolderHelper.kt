/*
 * Runs the flow for collecting models into folders: it builds the folder-list, edit and
 * confirmation dialogs, turns what the user confirms into intents sent to ModelFolderListViewModel
 * channels, and observes the view model's flows to show or hide loading, dismiss dialogs, toast
 * failures and call the host's folderChange callback. The host may be an Activity, a Fragment or a
 * plain Context; Activity and Fragment hosts get the view model from their own ViewModelStore, and
 * other hosts get a private instance. The helper registers itself as a lifecycle observer when
 * constructed. Its onCreate starts every subscription, and its onDestroy dismisses the dialogs and
 * cancels the scope of a privately created view model.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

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
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.collection.dialog.ModelCollectFolderListDialog
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.MessageDialog2 as CommonDialog
import unnamed.EditFolderDialog
import unnamed.FolderAction
import unnamed.LoadingDialog
import unnamed.FolderAction as ModelFolderIntent
import unnamed.ModelFolderListViewModel
import unnamed.ModelFolderUiIntent
import unnamed.ModelTracker
import unnamed.ToastUtils

/**
 * 模型收藏到收藏夹的帮助类
 */
class ModelCollectFolderHelper(private val context: Any, private val lifecycle: Lifecycle) : DefaultLifecycleObserver {

    /**
     * 上下文
     */
    private val contextLazy = lazy {
        // Resolves a Context for any host: an Activity is used as is, a Fragment yields its
        // Activity (requireActivity throws if it is not attached), a plain Context is used
        // directly, and anything else falls back to Utils.getApp().
        when (context) {
            is Activity -> context
            is Fragment -> context.requireActivity()
            is Context -> context
            else -> Utils.getApp()
        }
    }
    /**
     * Only Activity and Fragment hosts give a non-null result. With a plain Context host,
     * showFolderList returns without showing anything, and toasts receive a null activity.
     */
    private val activityLazy = lazy {
        when (context) {
            is Activity -> context
            is Fragment -> context.requireActivity()
            else -> null
        }
    }

    /**
     * Being lazy, this defers requireActivity for a Fragment until first use, so calling it before
     * the Fragment is attached throws.
     */
    fun getContext(): Context = contextLazy.value
    private fun getHostActivity() = activityLazy.value

    /**
     * 初始化ViewModel
     */
    private val viewModelLazy = lazy {
        // A ComponentActivity or Fragment host gets the instance held in its ViewModelStore, so
        // other code using viewModels on the same host shares it. Any other host gets a new
        // instance per helper, which onDestroy must cancel by hand.
        when (context) {
            is ComponentActivity -> context.viewModels<ModelFolderListViewModel>().value
            is Fragment -> context.viewModels<ModelFolderListViewModel>().value
            else -> ModelFolderListViewModel()
        }
    }

    /**
     * If the lifecycle is already past CREATED, it replays onCreate to the new observer, so
     * subscribeUi still runs. Construct the helper on the main thread, because LifecycleRegistry
     * rejects addObserver from other threads.
     */
    init {
        lifecycle.addObserver(this)
    }

    internal fun getViewModel() = viewModelLazy.value

    /**
     * 模型加入收藏，查看收藏夹的弹窗
     */
    private var folderListDialog: ModelCollectFolderListDialog? = null

    /**
     * 加载中dialog
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 父页面信息变化回调（新建文件夹、编辑文件夹）
     */
    var folderChange: Function1<FolderOperation, Unit>? = null

    /**
     * 展示将模型收藏到收藏夹的弹窗
     * @param bean 需要添加进收藏夹的模型数据
     * @param authorInfo 模型作者信息
     * @param folder 默认的收藏夹
     * @param reportSource 上报来源
     */
    fun showFolderList(bean: GroupModelSimpleBean<SimpleUserInfo>, authorInfo: SimpleUserInfo?, folder: ModelFolderBean? = null, reportSource: String) {
        // Tracking and setAuthor run before the host check, so they happen even when no dialog can
        // be created.
        ModelTracker.create().trackCollectFolderOpen(reportSource)
        getViewModel().setAuthor(authorInfo)
        // The list dialog is built once and reused. Its intent listener routes every user action
        // to handleFolderListIntent, and later calls only reopen it for a new bean.
        if (folderListDialog == null) {
            val context = getHostActivity()
            // This is the case for a host that is neither an Activity nor a Fragment.
            if (context == null) {
                return
            }
            folderListDialog = ModelCollectFolderListDialog(context).apply {
                setUiIntentListener {
                    handleFolderListIntent(it)
                }
            }
        }
        // openFor comes before show so that the dialog already holds this bean, its default folder
        // and its source when it appears.
        folderListDialog?.openFor(bean, folder, reportSource)
        folderListDialog?.show()
    }

    /**
     * 显示将模型移出收藏夹的弹窗
     * @param item 需要移出收藏夹的模型数据
     * @param folder 移出自的收藏夹
     */
    fun moveOutModel(item: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean) {
        // The folder name is formatted into the message, and a null name becomes an empty string.
        // The dialog is made non-cancelable, so only its two buttons close it.
        val dialog = CommonDialog(
            getContext(),
            getContext().getString(R.string.m_model_directory_move_out).format(folder.name ?: ""),
            null,
            getContext().getString(com.rentetia.ui.R.string.cancel_text),
            { dialog, _ ->
                dialog.dismiss()
            },
            getContext().getString(com.rentetia.baselibrary.R.string.text_confirm),
            { dialog, _ ->
                dialog.dismiss()
                // Runs in the view model's scope, so the request is cancelled when it is cleared.
                asyncSubmitMoveOutModel(folder, item)
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示删除收藏夹的弹窗
     * @param item 需要删除的收藏夹
     */
    fun deleteFolder(item: ModelFolderBean) {
        // The outcome of the delete arrives later on uploadStateFlow as a DeleteResult, which
        // collectIntentEvent handles.
        val dialog = CommonDialog(
            getContext(),
            getContext().getString(R.string.m_model_collect_folder_del_tip),
            null,
            getContext().getString(com.rentetia.ui.R.string.cancel_text),
            { dialog, _ ->
                dialog.dismiss()
            },
            getContext().getString(com.rentetia.baselibrary.R.string.text_confirm),
            { dialog, _ ->
                dialog.dismiss()
                asyncSubmitDeleteFolder(item)
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 收藏夹改变的回调
     */

    fun setFolderChangeListener(folderChange: ((FolderOperation) -> Unit)?) {
        this.folderChange = folderChange
    }


    /**
     * 显示切换收藏夹公开/私密的弹窗
     * @param bean 需要切换的收藏夹
     */
    fun showPrivacyDialog(bean: ModelFolderBean) {
        // The value is true only when bean.isPublic is exactly false; null or true gives false.
        // For a folder with isPublic=false, the value is true, the public tip and button are
        // shown, and confirming calls setFolderPrivacy(bean, true).
        val isPublic = bean.isPublic == false
        val dialog = CommonDialog(
            getContext(),
            getContext().getString(if (isPublic) R.string.m_model_folder_public_tip else R.string.m_model_folder_private_tip),
            null,
            getContext().getString(com.rentetia.ui.R.string.cancel_text),
            { dialog, _ ->
                dialog.dismiss()
            },
            getContext().getString(if (isPublic) R.string.m_model_folder_public_btn else R.string.m_model_folder_private),
            { dialog, _ ->
                dialog.dismiss()
                setFolderPrivacy(bean, isPublic)
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 加入收藏夹成功的回调
     */
    private var joinSuc: ((GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean) -> Unit)? = null

    fun setJoinSuccessListener(joinSuc: ((GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean) -> Unit)?) {
        this.joinSuc = joinSuc
    }

    fun getJoinSuccessListener() = joinSuc

    /**
     * 移动收藏夹成功的回调
     */
    private var moveSuc: ((GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean) -> Unit)? = null

    fun setMoveSuccessListener(moveSuc: ((GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean) -> Unit)?) {
        this.moveSuc = moveSuc
    }

    fun getMoveSuccessListener() = moveSuc

    /**
     * 创建/编辑收藏夹的弹窗
     */
    private var editFolderDialog: EditFolderDialog? = null

    /**
     * 显示创建或者编辑收藏夹的dialog
     * @param bean 默认的收藏夹数据，若为空则为创建收藏夹，否则为编辑收藏夹
     * @param result 用户确定后的回调，有回调时，需自行处理接口，不在此函数中请求接口；无回调时，函数内部执行接口请求
     */
    fun showEditFolderDialog(bean: ModelFolderBean? = null, result: ((name: String, isPrivacy: Boolean) -> Unit)? = null) {
        // The dialog is reused, but setup runs on every call to reset create or edit mode and to
        // prefill the name and visibility from bean.
        if (editFolderDialog == null) {
            editFolderDialog = EditFolderDialog(getContext())
        }
        editFolderDialog?.setup(bean == null, bean?.name, bean?.isPublic)
        // The confirm handler is replaced on each call, so only the latest result callback or bean
        // is used.
        editFolderDialog?.setOnConfirm { name, isPrivacy ->
            if (result == null) {
                asyncSubmitFolderContent(bean, name, isPrivacy)
            } else {
                result.invoke(name, isPrivacy)
            }
        }
        editFolderDialog?.show()
    }



    // region actions

    /**
     * 提交文件夹名字至后台保存，没有文件夹时新建
     */
    private fun asyncSubmitFolderContent(bean: ModelFolderBean?, name: String, share: Boolean) {
        // A non-null bean is sent as a rename and a null one as a create, both on listIntents. The
        // share flag is passed through as isPublic.
        launchOnSyncOwnThread {
            if (bean != null) {
                getViewModelOf().listIntents.send(ModelFolderUiIntent.RenameFolder(bean = bean, name = name, isPublic = share))
            } else {
                getViewModelOf().listIntents.send(ModelFolderUiIntent.CreateFolder(name = name, isPublic = share))
            }
        }
    }
    /**
     * 提交创建的新文件夹名字
     */
    private fun asyncSubmitCreateFolder(name: String, isPublic: Boolean) {
        // This create goes through folderIntents rather than listIntents. It is reached only from
        // the list dialog's Reset path.
        launchOnSyncOwnThread {
            getViewModelOf().folderIntents.send(FolderAction.CreateFolder(name = name, isPublic = isPublic))
        }
    }
    /**
     * 提交删除文件夹
     */
    private fun asyncSubmitDeleteFolder(item: ModelFolderBean) {
        launchOnSyncOwnThread {
            getViewModelOf().listIntents.send(ModelFolderUiIntent.DeleteFolder(bean = item))
        }
    }
    /**
     * 提交移出模型
     */
    private fun asyncSubmitMoveOutModel(folder: ModelFolderBean, item: GroupModelSimpleBean<SimpleUserInfo>) {
        launchOnSyncOwnThread {
            getViewModelOf().listIntents.send(ModelFolderUiIntent.AddModelToFolder(bean = folder, model = item))
        }
    }
    /**
     * 分发文件夹意图事件
     */
    fun dispatchFolderIntent(intent: FolderAction) {
        // Any FolderAction is forwarded unchanged. handleFolderListIntent uses this for every
        // intent except Reset.
        launchOnSyncOwnThread {
            getViewModelOf().folderIntents.send(intent)
        }
    }
    /**
     * 设置文件夹隐私
     */
    fun setFolderPrivacy(bean: ModelFolderBean, isPrivate: Boolean) {
        launchOnSyncOwnThread {
            // The folder's current name is reused (an empty string if null), so the request
            // carries the same name with the visibility value passed in.
            getViewModelOf().listIntents.send(ModelFolderUiIntent.RenameFolder(bean = bean, name = bean.name ?: "", isPublic = isPrivate))
        }
    }

    // endregion

    /**
     * 显示加载中dialog
     */
    internal fun showLoadingDialog() {
        // The dialog is created once and then reused. Back can cancel it but a touch outside
        // cannot. Cancelling only hides it, and the launched coroutine keeps running.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(getContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    /**
     * 关闭加载中dialog
     */
    internal fun dismissLoadingDialog() {
        // This does nothing when the loading dialog was never created.
        loadingDialog?.dismiss()
    }


    // region business

    /**
     * 订阅意图事件（如果是整个流程都是封闭的，可以在这里处理）
     */
    fun collectIntentEvent() {
        // The collector runs in viewModelScope, so it lives until that scope ends and not until
        // the host is destroyed. subscribeUi already calls this, so each extra call adds another
        // collector and repeats every toast and callback.
        launchOnSyncOwnThread {
            getViewModelOf().uploadStateFlow.collect { value ->
                when (value) {
                    is FolderOperation.Idle -> {
                    }
                    is FolderOperation.Dismiss -> {
                        // In this flow, Dismiss is the signal to show the loading dialog.
                        showLoadingDialog()
                    }
                    is FolderOperation.CreateResult -> {
                        dismissLoadingDialog()
                        // In every result branch, a null bean means failure, and its msg is
                        // toasted instead of notifying the host.
                        if (value.bean != null) {
                            // 对话框内通知
                            editFolderDialog?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                    is FolderOperation.EditResult -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 对话框内通知
                            editFolderDialog?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                    is FolderOperation.DeleteResult -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                    is FolderOperation.MoveOutResult -> {
                        // Unlike the other branches, a successful move-out shows a fixed success
                        // toast before notifying the host.
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 移出成功
                            ToastUtils.showToast(getHostActivityOf(), R.string.m_model_directory_move_suc)
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                    is FolderOperation.UpdatePublic -> {
                        dismissLoadingDialog()
                        if (value.bean != null) {
                            // 对话框内通知
                            editFolderDialog?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                }
            }
        }
    }
    /**
     * Subscriptions start here, so flows are observed only once the host is at least created.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscribeUi()
    }

    /**
     * The dialogs are dismissed so that no window outlives the host; their references are kept.
     * The scope is cancelled only when the helper created the view model itself, because a
     * store-owned view model is cleared by its owner. Cancelling also stops collectIntentEvent and
     * any pending sends.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissLoadingDialog()
        editFolderDialog?.dismiss()
        folderListDialog?.dismiss()
        if (viewModelLazy.isInitialized() && context !is ComponentActivity && context !is Fragment) {
            getViewModel().viewModelScope.cancel()
        }
    }


    /**
     * UI订阅
     */
    private fun subscribeUi() {
        collectIntentEvent()

        lifecycle.coroutineScope.launchWhenCreated {
            // distinctUntilChanged keeps an identical newDirectory value from being handled twice.
            // Only Dismiss and CreateResult act here, and a successful create is also added to the
            // open list dialog.
            getViewModelOf().listUiState.map { it.newDirectory }.distinctUntilChanged().collect { value ->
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
                            editFolderDialog?.dismiss()
                            // 上层页面通知
                            folderChange?.invoke(value)
                            // 弹框通知
                            getFolderListDialog()?.addFolder(value.bean)
                        } else {
                            ToastUtils.showToast(getHostActivityOf(), value.msg)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        lifecycle.coroutineScope.launchWhenCreated {
            // The load, join and move states each go to a collector object built with this helper
            // instance, and each collector receives only changed values.
            getViewModel().listUiState.map { it.loadState }.distinctUntilChanged().collect(LoadStateCollector(this@ModelCollectFolderHelper))
        }

        lifecycle.coroutineScope.launchWhenCreated {
            getViewModel().listUiState.map { it.joinState }.distinctUntilChanged().collect(JoinStateCollector(this@ModelCollectFolderHelper))
        }

        lifecycle.coroutineScope.launchWhenCreated {
            getViewModel().listUiState.map { it.moveState }.distinctUntilChanged().collect(MoveStateCollector(this@ModelCollectFolderHelper))
        }
    }


    /**
     * 处理模型收藏弹窗的用户交互
     */
    private fun handleFolderListIntent(intent: ModelFolderIntent) {
        // Reset opens the edit dialog in create mode (no bean) with a callback, so the confirmed
        // name goes to asyncSubmitCreateFolder instead of asyncSubmitFolderContent.
        when (intent) {
            is ModelFolderIntent.Reset -> {
                showEditFolderDialog { name, isPrivacy ->
                    // 此处的回调只会在创建的时候触发
                    asyncSubmitCreateFolder(name, isPrivacy)
                }
            }
            else -> {
                dispatchFolderIntent(intent)
            }
        }
    }

    internal fun getFolderListDialog(): ModelCollectFolderListDialog? {
        return folderListDialog
    }

    // region ext

    internal fun getHostActivityOf(): Activity? {
        return getHostActivity()
    }
    private fun getViewModelOf(): ModelFolderListViewModel {
        return getViewModel()
    }


    /**
     * viewModelScope dispatches on Dispatchers.Main.immediate, so blocks may touch the UI. Once
     * the scope is cancelled, newly launched blocks do not run.
     */
    fun launchOnSyncOwnThread(block: suspend CoroutineScope.() -> Unit) {
        getViewModel().viewModelScope.launch(block = block)
    }

    // endregion
}
