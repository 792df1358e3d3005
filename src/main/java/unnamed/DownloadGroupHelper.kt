/*
 * Drives the download of a model collection (group) from an Activity or Fragment. prepareDownload
 * reports the event and passes the user-protocol check, then uses the local cache to decide
 * whether to ask before downloading again. startZipDownload loads the group's child models and
 * extra files on the IO dispatcher, and checkModelSize may offer a non-VIP user a trial download.
 * startDownload then fetches signed URLs, saves the models and the group record, and starts the
 * download service and the downloading list screen. All coroutines run in the given lifecycle's
 * coroutine scope, and the helper reuses one loading dialog and one protocol dialog, both
 * dismissed in onDestroy.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.EncryptState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.rentetia.modulemodel.module.download.DownloadingListActivity
import com.google.gson.JsonArray
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable

/**
 * 合集下载帮助类
 *
 * 专门处理合集模型下载
 */
/**
 * 包含对话框和异步操作，需要 Activity 上下文
 *
 */
class DownloadGroupHelper(private val page: Any, val lifecycle: Lifecycle): DefaultLifecycleObserver {

    /**
     * Created on first use by showLoading and then reused, so repeated showLoading calls across
     * the steps of one download show the same dialog instead of stacking new ones.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created once by checkUserProtocol and reused; onDestroy dismisses it so it does not outlive
     * the page.
     */
    private var protocolDialog: ModelUseProtocolDialog? = null

    /**
     * Lazy, so the repository and its disposable container are only created when a download
     * actually queries the server.
     */
    private val apiService: GroupModelRepository by lazy {
        GroupModelRepository(CompositeDisposable())
    }

    /**
     * Built from the application context rather than the page, so it does not hold a reference to
     * the Activity or Fragment.
     */
    private val database: GroupModelDbServer by lazy {
        AppDatabaseProvider.getContentRepository(Utils.getApp())
    }

    /**
     * Activity 或 Fragment 的 Context
     */
    private val context: Context = when(page) {
        is Activity -> page
        is Fragment -> page.requireContext()
        else -> Utils.getApp()
    }

    /**
     * Registering here lets onDestroy run when the page's lifecycle ends. The context above uses
     * requireContext for a Fragment, so the helper must be built while the fragment is attached.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * 显示消息
     */
    private fun showMessage(msg: Any?) {
        // Only BaseActivity and BaseFragment pages can show a toast; for any other page type the
        // message is dropped silently.
        when (page) {
            is BaseActivity -> page.showToast(msg)
            is BaseFragment -> page.showToast(msg)
        }
    }

    /**
     * 获取 Activity
     * -显示对话框时需要
     */
    private fun getActivity(): Activity? {
        // Returns null when the page is neither an Activity nor a Fragment, which makes
        // showTryoutDialog skip its dialog.
        return when (page) {
            is Activity -> page
            is Fragment -> page.requireActivity()
            else -> null
        }
    }

    /**
     * 显示非会员下载限制提示
     */
    private fun showDownloadLimitDialog() {
        // Informational only: the single button just closes the dialog and nothing else in the
        // download flow continues.
        MessageDialog2(
            context,
            context.getString(R.string.m_model_text_vip_model_dowload_limit),
            context.getString(com.rentetia.libdialog.R.string.libdialog_text_tip),
            null,
            rightText = context.getString(com.rentetia.baselibrary.R.string.text_next_ok),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
            }).show()
    }

    private fun dismissLoading(){
        loadingDialog?.dismiss()
    }

    /**
     * 显示试用版下载确认对话框
     *
     * @param finish 回调函数
     *
     */
    private fun showTryoutDialog(finish: ((Int) -> Unit)?){
        // Result codes passed to finish: 1 when the user picks download, 2 when the user cancels
        // or no Activity is available.
        val act = getActivity()
        if (act != null) {
            val dialog = DialogHelper.create(act)
                .setLayoutRes(R.layout.m_model_dialog_tryout_down_acc)
                .setWidthPercent(1f)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDimAmount(0.5f)
                .setGravity(Gravity.CENTER)
                .build()
            // Not cancelable by back press or outside touch, so finish is always reached through
            // one of the two buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.findView<AppCompatTextView>(R.id.tvLeft).clickWithTrigger {
                //取消
                dialog.dismiss()
                finish?.invoke(2)
            }
            dialog.findView<AppCompatTextView>(R.id.tvRight).clickWithTrigger {
                //下载
                dialog.dismiss()
                finish?.invoke(1)
            }
            dialog.show()
            return
        }
        // Without an Activity no dialog can be shown, so the cancel code 2 is reported straight
        // away.
        finish?.invoke(2)
    }

    /**
     *
     * @param maxModelSize 模型总大小
     * @param finish 回调函数
     */
    fun checkModelSize(maxModelSize: Long, finish: ((Int) -> Unit)?){
        // Only non-VIP users with more than 20 * 1024 * 1024 = 20,971,520 bytes are checked. For
        // example, a 25 MB group asks the server for the remaining trial count, while a 15 MB
        // group or any VIP user gets code 0 at once.
        if (!LoginConstant.isVip && maxModelSize > 20 * 1024 * 1024){
            //大于20M且非会员时, 查询试用下载次数
            lifecycle.coroutineScope.launch (Dispatchers.IO) {
                // Runs off the main thread, and the switch to Main below is needed because the
                // result drives dialogs and the finish callback.
                val result = apiService.getMultiTypeList()
                withContext(Dispatchers.Main){
                    // nonUseCount is read as text and parsed as a float; a missing or unparsable
                    // value counts as 0, so a trial is offered only for a positive remaining count
                    // on a successful response.
                    val isTryoutDown = if (result?.code == 0) { //大于0.
                        (result.data?.get("nonUseCount").toString().toFloatOrNull() ?: 0f) > 0f
                    } else {
                        false
                    }
                    // The loading dialog is hidden before the trial dialog appears so the two do
                    // not overlap; on the code 0 path it stays visible and startDownload reuses
                    // it.
                    if (isTryoutDown) {
                        dismissLoading()
                        showTryoutDialog(finish)
                    } else {
                        finish?.invoke(0)
                    }
                }
            }
        } else {
            finish?.invoke(0)
        }
    }

    /**
     * 创建其他文件模型列表
     */
    private fun createOtherFileModels(
        groupDbEntity: DownGroupDbEntity,
        otherList: List<ModelOtherFileInfo>,
        fileCdn: String
    ): ArrayList<DownModelInfoBean> {
        val list = ArrayList<DownModelInfoBean>()
        otherList.forEach { otherFile ->
            val model = otherFile.createDownload(
                groupDbEntity.groupId,
                groupDbEntity.groupName,
                groupDbEntity.groupThumbnail,
                groupDbEntity.groupModelCount,
                fileCdn + otherFile.fileKey,
                0L
            )
            // Links each file record to the database row of its group so the records can be
            // grouped again later.
            model.groupDbId = groupDbEntity.id
            list.add(model)
        }
        return list
    }

    /**
     * 单个合集下载
     * - 会显示 loading
     * - 会显示对话框
     * - 执行异步操作
     */
    private fun startZipDownload(info: GroupModelItemBean, fileCdn: String){
        // The handler below is shared with startDownload, so a failure in either stage hides the
        // loading dialog and shows the same generic error.
        showLoading()
        //协程异常处理
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                // The handler runs on whatever thread failed, so it relaunches on Main before
                // touching dialogs or toasts.
                val retrofitThrowable = RetrofitThrowable.transferThrowable(throwable)
                LogUtils.e("DownGroupZipHelper  downLoadZip error code:${retrofitThrowable.code} msg:${retrofitThrowable.message}")
                dismissLoading()// 隐藏加载
                showMessage(com.rentetia.baselibrary.R.string.load_data_failed_text)
            }
        }
        //加载数据
        lifecycle.coroutineScope.launch(coroutineExceptionHandler + Dispatchers.IO) {
            // Steps run in order: child models first, then other files (page 1, up to 500
            // entries); any non-zero code stops the flow with the server message, or the generic
            // text if it is blank.
            val result = apiService.getChildModelsPage(info.id, EncryptState.SUC.v)
            if (result.code == 0) {
                val downLoadMessage = apiService.fetchOtherFiles(info.id, 1, 500)
                if (downLoadMessage.code == 0) {
                    val list = result.result?.list
                    val otherFile = downLoadMessage.data?.list
                    // Proceeds when either list has entries; only both being empty or null counts
                    // as a failure.
                    if (!list.isNullOrEmpty() ||
                        !otherFile.isNullOrEmpty()
                    ) {
                        val modelList: ArrayList<ChildModelInfoBean> = ArrayList()
                        val otherList: ArrayList<ModelOtherFileInfo> = ArrayList()
                        var tootleSksize = 0L
                        // Entries with a file size of 0 or less are dropped and not counted. For
                        // example, children sized 10, 0 and 5 and one other file of 7 give a total
                        // of 22 and keep three entries.
                        list?.forEach { child ->
                            if (child.fileSize > 0) {
                                tootleSksize += child.fileSize
                                modelList.add(child)
                            }
                        }
                        otherFile?.forEach { other ->
                            if (other.fileSize > 0) {
                                tootleSksize += other.fileSize
                                otherList.add(other)
                            }
                        }
                        withContext(Dispatchers.Main){
                            // The callback's value becomes trailType for startDownload. It is
                            // called with 0, 1 or 2, and 2 also comes from a cancel.
                            checkModelSize(tootleSksize) {
                                startDownload(info, fileCdn, it, modelList, otherList, coroutineExceptionHandler)
                            }
                        }
                    } else {
                        // Reached when the server answered successfully but returned no child
                        // models and no other files.
                        withContext(Dispatchers.Main) {
                            dismissLoading()//隐藏加载
                            showMessage(com.rentetia.baselibrary.R.string.load_data_failed_text)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        dismissLoading()// 隐藏加载
                        showMessage(downLoadMessage.msg.ifBlank { context.getString(com.rentetia.baselibrary.R.string.load_data_failed_text) })
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    dismissLoading()// 隐藏加载
                    showMessage(result.msg.orEmpty().ifBlank { context.getString(com.rentetia.baselibrary.R.string.load_data_failed_text) })
                }
            }
        }
    }

    /**
     * 获取所有下载链接
     */
    private suspend fun fetchDownloadUrls(
        groupDbEntity: DownGroupDbEntity,
        modelList: List<ChildModelInfoBean>
    ): ArrayList<DownModelInfoBean>? {
        // Returns null when nothing can be downloaded; by then the user has already been told why,
        // so the caller only needs to hide the loading dialog.
        val list = ArrayList<DownModelInfoBean>()
        val downloadResult = apiService.fetchMemberDownload(
            groupDbEntity.groupId,
            arrayListOf(),
            groupDbEntity.trailType
        )
        // The request carries an empty id list and the group's trailType; each child is then
        // matched to a returned URL by fileId equal to child id.
        if (downloadResult.code == 0) {
            // 正常下载
            val downloadUrls = downloadResult.result?.downloadUrls ?: ArrayList()
            // If any part of the user info chain is null, toString yields the text "null" and that
            // is stored as the user id.
            val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
            modelList.forEach { child ->
                val downinfoList = downloadUrls.firstOrNull { it.fileId == child.id }
                // Children with no matching URL are skipped silently, so the result may hold fewer
                // entries than modelList.
                if (downinfoList != null) {
                    val model = child.createDownload(
                        groupDbEntity.groupId,
                        groupDbEntity.groupName,
                        groupDbEntity.groupThumbnail,
                        groupDbEntity.groupModelCount,
                        downinfoList.signUrl,
                        downinfoList.expire,
                        0,
                        groupDbEntity.countTag
                    )
                    model.groupDbId = groupDbEntity.id
                    model.userId = userId
                    list.add(model)
                }
            }
            // No child matched any URL, which is reported as the content having been deleted or
            // changed.
            if (list.isEmpty()) {
                lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    showMessage(R.string.m_model_deleted_change)
                }
                return null
            }
            return list
        } else {
            // 下载限制
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                val msg = downloadResult.msg
                // Code 1000048 is the download limit and gets the dedicated dialog; any other
                // failure shows the server message, or the resource id of the generic text when
                // the message is blank.
                if (downloadResult.code == 1000048) {
                    showDownloadLimitDialog()
                } else {
                    showMessage(msg.orEmpty().ifBlank {
                        com.rentetia.baselibrary.R.string.load_data_failed_text
                    })
                }
            }
            return null
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(
        info: GroupModelItemBean,
        fileCdn: String,
        trailType: Int,
        modelList: List<ChildModelInfoBean>?,
        otherList: List<ModelOtherFileInfo>?,
        coroutineExceptionHandler: CoroutineExceptionHandler) {
        // Reuses the loading dialog that the code 0 path of checkModelSize left on screen, or
        // shows it again after the trial dialog closed it.
        showLoading()
        lifecycle.coroutineScope.launch(coroutineExceptionHandler + Dispatchers.IO){
            //保存数据到本地
            val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId.toString()
            // Both this tag and the entity id below join the current time in milliseconds with the
            // group id. Each makes its own clock call, so the two values need not be equal.
            val realDownId = System.currentTimeMillis().toString() + info.id
            val downloadModels = DownGroupDbEntity(
                System.currentTimeMillis().toString() + info.id,
                info.name,
                userId,
                "",
                groupId = info.id,
                groupName = info.name,
                groupThumbnail = info.getShareImage(0),
                groupModelCount = modelList?.size ?: 0,
                trailType = trailType,
                countTag = realDownId,
                accOpen = LoginConstant.isVip
            )
            downloadModels.tootleSize = downloadModels.tootleSize //总下载大小
            val list = ArrayList<DownModelInfoBean>()
            // Signed URLs are needed only for child models; if that step yields nothing the whole
            // download is abandoned, even when other files exist.
            if (!modelList.isNullOrEmpty()) {
                val downloadModelList = fetchDownloadUrls(downloadModels, modelList)
                if (downloadModelList.isNullOrEmpty()) {
                    dismissLoading()
                    return@launch
                }
                // The URL state is taken from the first model's expiry time alone.
                downloadModels.updateDownUrlState(downloadModelList[0].downUrlExpireTime, trailType, LoginConstant.isVip)
                list.addAll(downloadModelList)
            }
            if (!otherList.isNullOrEmpty()){
                list.addAll(createOtherFileModels(downloadModels, otherList, fileCdn))
            }
            // Reached when no child models or other files were supplied at all.
            if (list.isEmpty()) {
                dismissLoading()
                return@launch
            }
            // The group size is recomputed from the saved records rather than from the total used
            // for the trial check, so it covers only files that will really be downloaded.
            var tootleFileSize = 0L
            list.forEach { model ->
                tootleFileSize += model.fileSize // 合计总大小
            }
            downloadModels.tootleSize = tootleFileSize // 更新数据库中的组总大小
            // Models are saved before the group row, and both writes finish before the service is
            // started, so the service can find the rows by the id it is given.
            database.saveDownModels(userId, list)
            database.saveDownGroup(downloadModels)
            // Starting the service and the activity must happen on the main thread.
            withContext(Dispatchers.Main) {
                dismissLoading()
                saveDownloadGroup(info, downloadModels)
            }
        }
    }

    /**
     * 启动下载服务并跳转下载界面
     */
    private fun saveDownloadGroup(info: GroupModelItemBean, downloadModels: DownGroupDbEntity){
        // The service gets a JSON array holding the one new group id; downGroup true marks the ids
        // as group ids.
        val jsonArray = JsonArray()
        jsonArray.add(downloadModels.id)
        val intentService = Intent(context, DownModelManagerService::class.java)
        // The service action string and extras must match what DownModelManagerService expects for
        // adding a download.
        intentService.action = "model_down_add"
        intentService.putExtra("downGroup", true)
        intentService.putExtra("ids", jsonArray.toString())
        context.startService(intentService)
        val intentActivity = Intent(context, DownloadingListActivity::class.java)
        intentActivity.putExtra("isVipModel", info.isVip)
        context.startActivity(intentActivity)
    }

    /**
     * 下载单个合集
     * 供外部使用的简化版本
     */
    fun downloadSingleGroup(
        info: GroupModelSimpleBean<SimpleUserInfo>,
        fileCdn: String
    ) {
        // Only id, name and covers are copied; every other field of GroupModelItemBean keeps its
        // default value.
        val simpleGroupInfo = GroupModelItemBean(
            id = info.id,
            name = info.name,
            covers = info.covers
        )
        prepareDownload(simpleGroupInfo, fileCdn)
    }

    /**
     * 压缩包下载二次提醒
     */
    private fun showZipAgainDialog(finish: () -> Unit) {
        // Confirming runs finish after closing the dialog; no callback is set for declining, so
        // the download does not start.
        MessageDialog2(
            context = context,
            message = context.getString(R.string.m_model_down_zip_again_tip),
            rightText = context.getString(com.rentetia.baselibrary.R.string.m_model_text_download),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                finish()
            }
        ).show()
    }

    /**
     * 下载合集
     *
     */
    fun prepareDownload(info: GroupModelItemBean, fileCdn: String) {
        // The event is reported before the protocol check, so it is sent even if the user never
        // confirms the protocol.
        EventReporter.getInstance().reportModelDownload(groupId = info.id, contentType = "1")
        //检测用户协议
        checkUserProtocol() {
            //查询合集模型信息
            val groupModels = DownGroupManager.cache.queryByGroupId(info.id)
            // With no cached record for this group the download starts without asking.
            if (groupModels.isNotEmpty()) {
                var flag = false
                // Looks for a cached record that has children and is not complete. Records with no
                // children, or with complete status, are skipped.
                for (model in groupModels){
                    val children = model.children
                    if (children.isNullOrEmpty()) {
                        continue
                    }
                    if (model.group.status == ModelDownStatus.STATUS_COMPLETE.index) {
                        continue
                    }
                    flag = true
                    break
                }
                // Every cached record is either complete or has no children, so the user is asked
                // to confirm a repeat download first; if one unfinished record exists, the
                // download starts directly.
                if (!flag) {
                    showZipAgainDialog() {
                        startZipDownload(info, fileCdn)
                    }
                } else {
                    startZipDownload(info, fileCdn)
                }
            } else {
                startZipDownload(info, fileCdn)
            }
        }
    }

    /**
     * 显示 loading
     */
    private fun showLoading() {
        // Cancelable by the back key but not by an outside touch; a cancel only hides the dialog
        // and does not stop the running coroutine.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }


    /**
     * Both dialogs are dismissed here so they are not left on a page that is being destroyed; the
     * coroutines of lifecycle.coroutineScope are cancelled along with the lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        protocolDialog?.dismiss()
        dismissLoading()
        super.onDestroy(owner)
    }

    /**
     * 协议确认
     * 如果未开启协议检查，直接执行回调
     */
    private fun checkUserProtocol(finish: (() -> Unit)?) {
        // When the config turns the download tip off, finish runs at once and no dialog is shown.
        if (!AppConfig.needDownTipCountdown()) {
            finish?.invoke()
            return
        }
        dismissLoading()
        // The same dialog is reused; bindType replaces the earlier callback with this call's
        // finish before it is shown again.
        if (protocolDialog == null) {
            protocolDialog = ModelUseProtocolDialog(context)
        }
        protocolDialog?.bindType(ModelUseProtocolDialog.Type.DOWN_TIP, finish)
        protocolDialog?.show()
    }
}
