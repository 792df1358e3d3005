/*
 * Shows the user's downloads, both file groups and single models, and lets each row be cancelled,
 * paused, restarted or opened, above a membership promotion banner. Row clicks either send an
 * Intent straight to DownModelManagerService (pause, delete) or ask the view model to load the
 * item. The view model's result LiveData then drives the loading dialog and, on success, a resume
 * Intent to the same service. viewModel.dataList feeds the adapter, and deleting reloads that list
 * after a short delay. The banner is refreshed from vipTip state when the screen is created, after
 * the A/B tip content loads on IO, and when the VIP page returns with request code 110.
 */
package com.rentetia.modulemodel.module.download

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.helper.VipAbtestEntry
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.module.download.adapter.BatchDownloadAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DownloadNameHelper
import unnamed.DownloadingListViewModel
import unnamed.CommonEmptyViewHelper
import unnamed.EmptyStateView
import unnamed.FileDownloadUtils
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.MModelActivityDownloaddingListBinding
import unnamed.MembershipHelper
import unnamed.MessageDialog2
import unnamed.ModelFileCache
import unnamed.ModelFileStore
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import com.didi.drouter.api.DRouter
import unnamed.VipTipsData
import unnamed.VipTipsHelper
import unnamed.clickWithTrigger
import unnamed.lifecycleAsync
import unnamed.thenLaunch
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libdialog.R as DialogR

/**
 * Lifecycle work is split over the BaseActivity hooks overridden below: setupContentView observes
 * and binds before setting the content view, initView builds the title bar, and onAfterCreate
 * loads data and membership state.
 */
class DownloadingListActivity : BaseActivity() {

    /**
     * Last tip applied to the banner; refreshVipTip compares against it to skip repeat updates,
     * and trackVipEvent reads its texts.
     */
    private var vipTip: VipTipsData? = null

    /**
     * Created on the first showLoading call and reused after that; dismissed again in onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null

    val statusLayout: EmptyStateView by lazy {
        CommonEmptyViewHelper(this)
    }

    /**
     * Rows hold either DownGroupDbInfo or DownModelInfoBean, so every click branch checks the type
     * and passes group.id for groups or id for models, with the matching downGroup flag.
     */
    val adapter: BatchDownloadAdapter by lazy {
        val batchDownloadAdapter = BatchDownloadAdapter(viewModel, ArrayList())
        batchDownloadAdapter.setEmptyView(statusLayout.getView())
        batchDownloadAdapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.cancel -> {
                    if (item is DownGroupDbInfo) {
                        deleteDownload(true, item.group.id)
                    } else if (item is DownModelInfoBean) {
                        deleteDownload(false, item.id)
                    }
                }
                R.id.stop -> {
                    if (item is DownGroupDbInfo) {
                        // A running download is paused, anything else is started again
                        if (item.group.status == ModelDownStatus.STATUS_START.index) {
                            pauseDownload(true, item.group.id)
                        } else {
                            batchDownloadAdapter.viewModel.loadGroup(item)
                        }
                    } else if (item is DownModelInfoBean) {
                        if (item.status == ModelDownStatus.STATUS_START.index) {
                            pauseDownload(false, item.id)
                        } else {
                            batchDownloadAdapter.viewModel.loadModel(item)
                        }
                    }
                }
                R.id.otherOpenTv -> {
                    if (item is DownGroupDbInfo) {
                        openGroupFile(item)
                    } else if (item is DownModelInfoBean) {
                        // Items with fileType 1 go through openFileByType, whose callback previews
                        // the URL as a single picture; any other type is shared as a local file.
                        if (item.fileType == 1) {
                            FileDownloadUtils.openFileByType(
                                this,
                                item.name,
                                item.downloadUrl,
                                item.fileSize,
                                batchDownloadAdapter.viewModel.name
                            ) { url ->
                                PicturePreviewLauncher.openPreview(0, listOf(url), this)
                            }
                        } else {
                            openModelFile(item)
                        }
                    }
                }
                // Restart takes the same view model path as resuming a paused row, so it also
                // shows the loading dialog and can hit the download limit.
                R.id.restartTv -> {
                    if (item is DownGroupDbInfo) {
                        batchDownloadAdapter.viewModel.loadGroup(item)
                    } else if (item is DownModelInfoBean) {
                        batchDownloadAdapter.viewModel.loadModel(item)
                    }
                }
            }
        }
        batchDownloadAdapter
    }

    val viewModel: DownloadingListViewModel by lazy {
        ViewModelProvider(this).get(DownloadingListViewModel::class.java)
    }

    val binding: MModelActivityDownloaddingListBinding by lazy {
        MModelActivityDownloaddingListBinding.inflate(LayoutInflater.from(this))
    }

    private val membershipHelper: MembershipHelper? by lazy {
        DRouter.build(MembershipHelper::class.java).getService(this)
    }

    private fun observeViewModel() {
        viewModel.dataList.observe(this) { list ->
            adapter.setNewData(list)
            adapter.isUseEmpty(true)
            if (list.isEmpty()) {
                showEmptyView()
            }
        }
        // Loading opens the dialog, Success resumes the loaded group or model through the service,
        // and Error shows either a toast or the limit dialog.
        viewModel.result.observe(this) { data ->
            if (data is NetLiveData.Loading) {
                showLoading()
            } else if (data is NetLiveData.Success<*>) {
                dismissLoading()
                val result = data.data
                if (result != null) {
                    if (result is DownGroupDbInfo) {
                        resumeDownload(true, result.group.id)
                    } else if (result is DownModelInfoBean) {
                        resumeDownload(false, result.id)
                    }
                }
            } else if (data is NetLiveData.Error) {
                val code = data.code
                // 1000048: download limit of the membership reached
                if (code == null || code != 1000048) {
                    // A blank or null msg falls back to the exception's message, which may itself
                    // be null.
                    val msg = data.msg
                    val message = if (msg != null && !msg.isBlank()) {
                        data.msg
                    } else {
                        data.error?.message
                    }
                    showToast(message)
                } else {
                    showLimitDialog()
                }
                // The dialog is closed only after the toast or limit dialog has been shown.
                dismissLoading()
            }
        }
    }

    fun bindViews(binding: MModelActivityDownloaddingListBinding) {
        binding.setViewModel(viewModel)
        binding.recyclerView.adapter = adapter
        binding.vipOpenTv.clickWithTrigger {
            trackVipEvent("membership_promotion_click")
            // Request code 110 is the one onActivityResult checks to refresh membership level and
            // the banner.
            RouteNavigator.openVipHome(this, hashMapOf("level" to 2), 110, "14")
        }
        binding.vipCloseIv.clickWithTrigger {
            // 8 is View.GONE; closing the banner only hides it for this screen instance.
            binding.vipTipBg.visibility = 8
        }
    }

    fun dismissLoading() {
        val loadingDialog = this.loadingDialog
        loadingDialog?.dismiss()
    }

    fun showLoading() {
        // Built once and reused; back cancels it, but touching outside does not.
        if (loadingDialog == null) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_downloadding_list
    }

    fun openGroupFile(item: DownGroupDbInfo) {
        val file = ModelFileStore.findFile(item.group.groupName, item.group.getFormatName())
        // A missing or zero-length file makes this a no-op, with no message to the user.
        if (file != null && file.exists() && file.length() > 0L) {
            FormatUtils.shareLocalFile(this, file)
        }
    }

    fun openModelFile(item: DownModelInfoBean) {
        val localPath = getLocalPath(item)
        // getLocalPath returns an empty string when no cached file resolves, so nothing is shared
        // in that case.
        if (!localPath.isBlank()) {
            FormatUtils.shareLocalFile(this, File(localPath))
        }
    }

    /**
     * Pause, resume and delete all use the same Intent shape: an action string, the item id and
     * the downGroup flag that tells the service whether the id is a group.
     */
    fun pauseDownload(downGroup: Boolean, id: String?) {
        val intent = Intent(this, DownModelManagerService::class.java)
        intent.action = "model_down_pause"
        intent.putExtra("id", id)
        intent.putExtra("downGroup", downGroup)
        startService(intent)
    }

    fun resumeDownload(downGroup: Boolean, id: String?) {
        val intent = Intent(this, DownModelManagerService::class.java)
        intent.action = "model_down_continue"
        intent.putExtra("id", id)
        intent.putExtra("downGroup", downGroup)
        startService(intent)
    }

    private fun setupToolbar() {
        initTitleBar()
        val titleBar = getTitleBar()!!
        // getTitleBar is expected to be non-null once initTitleBar has run; otherwise the !!
        // throws.
        titleBar.setTitle(BaseR.string.text_my_download_title)
        titleBar.setLineVisible(true)
    }

    private fun showEmptyView() {
        val text = resources.getString(R.string.m_model_dwon_empty_tip)
        statusLayout.showEmpty(BaseR.mipmap.m_group_ic_circle_no, text = text)
        statusLayout.setButton("", 8)
    }

    private fun trackVipEvent(eventKey: String) {
        // Fields missing from the current tip, or no tip at all, are sent as empty strings.
        val vipTipsData = vipTip
        val json = JSONObject()
        json.put("event_key", eventKey)
        json.put("entry", VipAbtestEntry.MODEL_DETAILS_FILES.value)
        json.put("main_txt", vipTipsData?.tipDesc ?: "")
        json.put("button_txt", vipTipsData?.buttonDesc ?: "")
        json.put("group_name", vipTipsData?.groupName ?: "")
        json.put("content_id", vipTipsData?.contentId ?: "")
        SensorsTracker.trackEventWithProps("cxy_event", json)
    }

    override fun setupContentView() {
        observeViewModel()
        bindViews(binding)
        setContentView(binding.root)
    }

    override fun initView() {
        setupToolbar()
    }

    override fun onAfterCreate() {
        // The list loads first; membership state and the banner follow.
        viewModel.initDataList2()
        updateMemberLevel()
        // The membership helper is bound to the lifecycle only when the launching Intent sets
        // isVipModel.
        if (intent.getBooleanExtra("isVipModel", false)) {
            membershipHelper?.bind(this, lifecycle)
        }
        // The first refresh uses whatever tips are already available; the coroutine refreshes
        // again on the main thread after the A/B content for the current tier has loaded.
        refreshVipTip()
        lifecycleScope.launch(Dispatchers.IO) {
            VipTipsHelper.loadVipAbtestContent(VipTipsHelper.getVipTierIndex())
            withContext(Dispatchers.Main) {
                refreshVipTip()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the VIP home page launched from the banner is handled; other results are ignored.
        if (requestCode == 110) {
            updateMemberLevel()
            refreshVipTip()
        }
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity.
        dismissLoading()
        super.onDestroy()
    }

    fun getLocalPath(item: DownModelInfoBean): String {
        val file = ModelFileCache.resolveFile(
            item.name,
            item.fileSize,
            DownloadNameHelper.getFileName(item.downloadUrl)
        )
        // An empty string, not null, signals that no local file was found.
        return file?.absolutePath ?: ""
    }

    private fun updateMemberLevel() {
        // A missing user or membership info counts as level 0; only levels above 1 are VIP, so
        // level 1 gives false and level 2 gives true.
        val level = LoginConstant.getUserInfo()?.memberUserInfo?.level ?: 0
        viewModel.setVip(level > 1)
    }

    private fun refreshVipTip() {
        val vip = LoginConstant.isVip()
        val entry = VipAbtestEntry.MODEL_DETAILS_FILES
        val tips = VipTipsHelper.getTips(entry, VipTipsHelper.getVipTierIndex())
        // Nothing to do when the same tip is already shown
        if (tips == vipTip) {
            // The tip object and the shown text must both match to skip; if the same tip is set
            // but default text is shown, the banner is updated again.
            val text = binding.vipTipTv.text
            if (text?.toString() == tips?.tipDesc) {
                return
            }
        }
        vipTip = tips
        // With no tip, or a tip lacking both texts, the default string for the VIP state is shown;
        // the promotion button and close icon are visible (0) only for non-VIP users and gone (8)
        // otherwise.
        if (tips == null || tips.tipDesc == null && tips.buttonDesc == null) {
            binding.vipTipTv.setText(if (vip) R.string.m_model_vip_down_tip2 else R.string.m_model_vip_down_tip)
            binding.vipOpenTv.visibility = if (!vip) 0 else 8
            binding.vipCloseIv.visibility = if (!vip) 0 else 8
            return
        }
        if (tips.tipDesc != null) {
            binding.vipTipTv.text = tips.tipDesc
        } else {
            binding.vipTipTv.setText(if (vip) R.string.m_model_vip_down_tip2 else R.string.m_model_vip_down_tip)
        }
        // A tip with a description but no button text still gets the default activation label.
        binding.vipOpenTv.text = tips.buttonDesc ?: getString(BaseR.string.text_active_vip_now)
        binding.vipOpenTv.visibility = if (!vip) 0 else 8
        binding.vipCloseIv.visibility = if (!vip) 0 else 8
        // The icon is loaded only when the tip supplies one; otherwise the view keeps its current
        // image.
        if (!tips.icon.isNullOrEmpty()) {
            Glide.with(this).load(tips.icon).into(binding.vipIcon)
        }
        // The impression event is sent only when markTipsShown returns true for this entry and
        // tip.
        if (VipTipsHelper.markTipsShown(entry, tips)) {
            trackVipEvent("membership_promotion_impression")
        }
    }

    fun showLimitDialog() {
        // Shown for error code 1000048; it has a single confirm button that only closes the
        // dialog.
        val content = getString(R.string.m_model_text_vip_model_dowload_limit)
        val title = getString(DialogR.string.libdialog_text_tip)
        val confirmText = getString(BaseR.string.text_next_ok)
        val onClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
        MessageDialog2(
            this,
            content,
            title,
            null,
            rightText = confirmText,
            rightClickListener = onClickListener
        ).show()
    }

    fun deleteDownload(downGroup: Boolean, id: String?) {
        val intent = Intent(this, DownModelManagerService::class.java)
        // The service removes the download; this screen does not edit the list itself.
        intent.action = "model_down_del"
        intent.putExtra("id", id)
        intent.putExtra("downGroup", downGroup)
        startService(intent)
        // Reload the list shortly after the service has removed the entry
        lifecycleAsync {
            delay(200L)
        }.thenLaunch {
            viewModel.initDataList2()
        }
        // -1 is RESULT_OK, telling the calling screen that a delete request was made.
        setResult(-1)
    }

    companion object
}
