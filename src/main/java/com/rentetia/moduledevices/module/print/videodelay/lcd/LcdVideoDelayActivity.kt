/*
 * Shows a paged list of videos for the device passed in the intent, with loading, appending and
 * emptying handled by a shared view model. Tapping an item in state "0" asks for a name and then
 * uploads it, and an item in state "2" uploads again directly. Three view-model streams drive the
 * screen: the list stream fills the shared list, one result stream cancels a finished item's job,
 * and the other starts polling or shows a tip dialog. Observers are registered in onAfterCreate
 * before the first fetch, and the device info is handed to the view model in initView.
 */
package com.rentetia.moduledevices.module.print.videodelay.lcd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R as BaselibraryR
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.module.common.CommonCameraListActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import com.rentetia.ui.R as UiR
import unnamed.BasePresenter
import unnamed.CopyrightDialog
import unnamed.LcdVideoDelayViewModel
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.RenameDialog
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

class LcdVideoDelayActivity : CommonCameraListActivity() {

    /**
     * Assigned inside createAdapter; the result handlers call notifyDataSetChanged on it, so it
     * must exist before any stream delivers a result.
     */
    lateinit var adapter: LcdVideoRvAdapter

    // 设备信息
    private var deviceBoxInfo: DeviceBoxInfoBean? = null

    // 视图模型 ViewModel
    private val viewModel: LcdVideoDelayViewModel by viewModels()

    // 对话框
    private var nameDialog: RenameDialog? = null
    private var tipDialog: CopyrightDialog? = null
    private var loadingDialog: LoadingDialog? = null

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        createListHelper()
        // The adapter is built on viewModel.videoList itself, so adding to or clearing that list
        // in onListResult is what changes the rows shown.
        return LcdVideoRvAdapter(viewModel, viewModel.videoList).apply {
            setEmptyView(listHelper?.getView())
            setItemClick { item, _ -> handleItemClick(this, item) }
        }.also { adapter = it } as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun createDataSource(): BasePresenter<*>? = null

    override fun onLoadMore() {
        viewModel.fetchVideoList()
    }

    override fun getLayoutId(): Int = R.layout.m_devices_lcd_video_delay_list

    override fun onAfterCreate() {
        // The stream names do not match the handler names: stateLiveData goes to onDeleteResult
        // and infoLiveData goes to onStateResult.
        viewModel.listLiveData.observe(this, FunctionObserver(::onListResult))
        viewModel.stateLiveData.observe(this, FunctionObserver(::onDeleteResult))
        viewModel.infoLiveData.observe(this, FunctionObserver(::onStateResult))
        viewModel.fetchVideoList(true)
    }

    @Suppress("DEPRECATION")
    override fun initView() {
        // Yields null when the extra is missing or is not a DeviceBoxInfoBean; launch only puts it
        // when the info is non-null.
        deviceBoxInfo = intent.getSerializableExtra("data") as? DeviceBoxInfoBean
        // The view model gets the device info before the base class setup and the first fetch run.
        viewModel.deviceBoxInfo = deviceBoxInfo
        super.initView()
        initHeaderView()
        initBottomView()
    }

    override fun onDestroy() {
        nameDialog?.dismiss()
        tipDialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
        // Dialogs are dismissed first so none outlives the window, and the view model's resources
        // are released last.
        viewModel.releaseResources()
    }

    override fun refreshData() {
        // Resets paging before fetching; onListResult treats pageNum 1 as the first page, where it
        // replaces the list instead of appending.
        viewModel.pageNum = 0
        viewModel.fetchVideoList()
    }

    private fun handleItemClick(adapter: LcdVideoRvAdapter, item: LcdVideoInfoBean) {
        // Any other state, such as "1", starts nothing, but the list is still redrawn.
        when (item.state) {
            "0" -> showNameDialog(item)
            "2" -> viewModel.uploadVideoWithToken(item)
        }
        adapter.notifyDataSetChanged()
    }

    private fun ensureLoadingDialog(): LoadingDialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }

    private fun dismissLoading() = loadingDialog?.dismiss()

    private fun onDeleteResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> ensureLoadingDialog().show()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                val item = (data as NetLiveData.Success<LcdVideoInfoBean?>).data ?: return
                adapter.notifyDataSetChanged()
                // An item still in state "1" keeps its job; any other state ends the job stored
                // under its md5.
                if (item.state == "1") return
                // 取消并移除与该视频 md5 对应的任务
                viewModel.jobMap.forEach { (key, value) ->
                    if (key == item.md5) {
                        value.cancel()
                        viewModel.jobMap.remove(key)
                        // Returning straight after the removal means the loop never advances over
                        // the map it just changed, and at most one job is cancelled.
                        return
                    }
                }
            }

            is NetLiveData.Error -> {
                dismissLoading()
                showToast(data.error?.message)
            }
            else -> {}
        }
    }

    private fun onStateResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> ensureLoadingDialog().show()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                val item = (data as NetLiveData.Success<LcdVideoInfoBean?>).data ?: return
                adapter.notifyDataSetChanged()
                // State "1" starts polling the item, and state "2" shows the tip dialog instead.
                when (item.state) {
                    "1" -> viewModel.startStatePolling(item)
                    "2" -> showTipDialog()
                }
            }

            is NetLiveData.Error -> {
                dismissLoading()
                showToast(data.error?.message)
            }
            else -> {}
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onListResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> ensureLoadingDialog().show()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                val info = data.data as CommonListBean<LcdVideoInfoBean>?
                if (!info?.list.isNullOrEmpty()) {
                    // Read before any clearing, so on the first page it is the size of the
                    // previous list, not zero.
                    val oldSize = viewModel.videoList.size
                    val newSize = info!!.list!!.size
                    if (viewModel.pageNum == 1) viewModel.videoList.clear()
                    info.list?.forEach { item ->
                        item.itemViewType = item.state.toIntOrNull() ?: 0
                        viewModel.videoList.add(item)
                    }
                    val isInit = viewModel.pageNum == 1
                    // More pages are reported only when the cursor is non-blank; a null or blank
                    // cursor ends paging.
                    val hasMore = info.nextCursor?.isNotBlank() ?: false
                    onDataLoaded(oldSize, newSize, isInit, hasMore)
                } else {
                    // An empty result empties the list only on the first page; on later pages the
                    // earlier items stay and paging is marked finished.
                    if (viewModel.pageNum == 1) {
                        viewModel.videoList.clear()
                        adapter.notifyDataSetChanged()
                    }
                    onDataLoaded(0, 0, viewModel.pageNum == 1, false)
                    showEmptyState(viewModel.pageNum == 1)
                }
                // The title bar's right button is visible only while at least one video is listed,
                // on success and on error alike.
                titleBar?.rightBtnText?.isVisible = viewModel.videoList.isNotEmpty()
            }

            is NetLiveData.Error -> {
                dismissLoading()
                // An error keeps the items already loaded and shows the empty placeholder only
                // when a first page left nothing to show.
                showEmptyState(viewModel.pageNum == 1)
                titleBar?.rightBtnText?.isVisible = viewModel.videoList.isNotEmpty()
            }
            else -> {}
        }
    }

    private fun onBottomClick(view: View) {
        RouteNavigator.openTimesList(this, -1)
    }

    private fun onCloseClick(view: View) {
        findViewById<View>(R.id.headTip).visibility = View.GONE
    }

    private fun onBackClick(view: AppCompatImageView) {
        onBackPressed()
    }

    private fun onTipConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The purchase page opens only when the login check with argument 3 passes, and it is
        // tagged with source "3".
        if (LoginChecker.checkLogin(this, 3)) {
            val params = HashMap<String, String>()
            params["source"] = "3"
            RouteNavigator.openPurchasePage(this, params)
        }
    }

    private fun initHeaderView() {
        findViewById<View>(R.id.closeIv).clickWithTrigger { onCloseClick(it) }

        initTitleBar()
        titleBar?.apply {
            leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger { onBackClick(it) }
            setLineVisible(true)
            setTitle(R.string.m_devices_lcd_video)
        }
    }

    private fun initBottomView() {
        recyclerView.animation = null
        setLoadingEnabled(true, true)

        findViewById<View>(R.id.bottomRoot).clickWithTrigger { onBottomClick(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showEmptyState(isRefresh: Boolean) {
        refreshLayout?.finishRefresh()
        adapter.isUseEmpty(true)
        // The placeholder appears only on a first-page load with no rows; a failed later page
        // leaves the list as it is.
        if (isRefresh && adapter.data.isEmpty()) {
            listHelper?.showEmpty(
                BaselibraryR.mipmap.bg_list_empty_post,
                text = resources.getString(R.string.m_devices_delay_video_empty)
            )
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 命名对话框
     */
    private fun showNameDialog(item: LcdVideoInfoBean) {
        // One dialog is reused, but its confirm listener is set again on every call, so it always
        // acts on the item just tapped.
        if (nameDialog == null) {
            nameDialog = RenameDialog(this)
        }
        nameDialog?.apply {
            setTitleRes(R.string.m_devices_text_name)
            setConfirmText(BaselibraryR.string.text_tab_upload)
            setHintText(R.string.m_devices_lcd_video_hint)
            setOnConfirmClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    val name = nameDialog?.getInputText()
                    // A blank or missing name keeps the dialog open and shows the hint as a toast;
                    // only a real name is stored on the item before upload.
                    if (!name.isNullOrBlank()) {
                        nameDialog?.dismiss()
                        item.fname = name
                        viewModel.uploadVideoWithToken(item)
                    } else {
                        this@LcdVideoDelayActivity.showToast(R.string.m_devices_lcd_video_hint)
                    }
                }
            })
        }
        nameDialog?.show()
    }

    private fun showTipDialog() {
        // Built once and reused, so its confirm handler always calls onTipConfirm.
        if (tipDialog == null) {
            tipDialog = CopyrightDialog(
                this, resources.getString(R.string.m_devices_lcd_video_tip_title),
                resources.getString(R.string.m_devices_error_scan_dialog_title),
                BaselibraryR.mipmap.m_devices_dialog_wifi_hint, null, null,
                resources.getString(R.string.m_devices_lcd_video_tip_title_right),
                DialogInterface.OnClickListener { dialog, which ->
                    onTipConfirm(dialog, which)
                }
            ).apply {
                setButtonBackground(BaselibraryR.drawable.bg_selector_btn_gradient_radius_22)
            }
        }
        // Showing only while it is hidden keeps repeated state "2" results from reopening the same
        // dialog.
        if (tipDialog != null && tipDialog?.isShowing == false) {
            tipDialog?.show()
        }
    }

    /**
     * Wraps a function reference as a LiveData Observer so each stream can route to a private
     * handler.
     */
    private class FunctionObserver<T>(private val function: (NetLiveData<T>) -> Unit) : Observer<NetLiveData<T>> {
        override fun onChanged(value: NetLiveData<T>) {
            function(value)
        }
    }

    companion object Launcher {

        /**
         * 启动延时摄影界面，[any] 可为 [Fragment]、[Activity] 或 [Context]
         */
        @JvmStatic
        fun launch(any: Any, info: DeviceBoxInfoBean?, code: Int = -1) {
            // A Fragment gives its host activity, which is null when it is detached; an Activity
            // or other Context is used as is, and any other type gives null.
            val context: Context? = when (any) {
                is Fragment -> any.activity
                is Activity -> any
                is Context -> any
                else -> null
            }
            val intent = Intent(context, LcdVideoDelayActivity::class.java)
            if (info != null) {
                intent.putExtra("data", info)
            }
            context?.startActivity(intent)
        }
    }
}
