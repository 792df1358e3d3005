/*
 * Shows a swipeable list of downloaded model files for one group and lets the user open, preview,
 * share, pause, continue or delete each entry. onCreate builds a ModelListPresenter from the
 * "group" argument, and createAdapter binds the adapter to that presenter's model list, so
 * onCreate must run first. The presenter calls back through DownloadListView methods such as
 * onModelsLoaded and onItemDeleted to refresh the adapter and the count header. Download control
 * goes to DownModelManagerService as intents that carry an action string and the item id. The list
 * is refreshed whenever the fragment becomes visible and shortly after a group detail screen
 * opened from here returns.
 */
package com.rentetia.modulemodel.module.download

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.lib.swipelayout.util.Attributes
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.helper.FilePreviewHelper
import com.rentetia.modulemodel.module.download.adapter.DownModelInfoAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.DensityUtils2
import unnamed.DownloadModelView as DownloadListPresenter
import unnamed.DownloadListView
import unnamed.DownloadModelObserver
import unnamed.DownloadNameHelper
import unnamed.FileDownloadUtils
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelFileCache
import unnamed.ModelListPresenter
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import unnamed.Throttle

/**
 * 已下载模型列表
 */
class DownModelListFragment : BaseCommonListFragment(), DownloadListView {
    /**
     * Created in createAdapter and used by onViewReady and every click path afterwards, so those
     * must not run before the base class asks for the adapter.
     */
    private lateinit var mAdapter: DownModelInfoAdapter
    /**
     * Assigned in onCreate; getListPresenter, createAdapter and every item action read it, so none
     * of them may run earlier.
     */
    lateinit var presenter: DownloadListPresenter

    override fun getListPresenter() = presenter
    /**
     * A single reused Runnable, kept so that onDetach can cancel a pending delayed refresh posted
     * by onActivityResult.
     */
    private var refreshTask: RefreshTask? = null
    private var headerView: View? = null
    /**
     * Passed to RouteNavigator.openGroupDetail and matched again in onActivityResult to schedule a
     * refresh.
     */
    private val downloadRequestCode = 515
    /**
     * Closes any swiped-open row as soon as the list starts scrolling or flinging, so an open
     * delete button never scrolls along with its row.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                mAdapter.swipeItemManager.closeAllItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is non-null, so the fragment must be created with a "group" argument holding a
        // SimpleModelInfo, or this line throws.
        val bean = arguments?.getSerializable("group") as SimpleModelInfo<SimpleUserInfo>
        val presenter = ModelListPresenter(this, bean)
        addLifecycleObserver(presenter)
        this.presenter = presenter
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Everything is loaded at once, so pull-up load-more is turned off after the lazy load
        // starts.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter wraps the presenter's list directly; onModelsLoaded later passes the same
        // list to setNewData.
        mAdapter = DownModelInfoAdapter(presenter.getModels())
        // Single mode lets only one row stay swiped open at a time.
        mAdapter.swipeItemManager.mode = Attributes.Mode.Single
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        // Keeps the header visible while the empty view shows, and drops the footer.
        mAdapter.setHeaderFooterEmpty(true, false)
        val header = getHeaderView()
        if (header != null) {
            // The header view is cached across calls, and a View can have only one parent, so it
            // is detached from any previous RecyclerView before it is added again.
            if (header.parent != null) {
                (header.parent as ViewGroup).removeView(header)
            }
            mAdapter.addHeaderView(header)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (Throttle.tryAcquire()) {
                val bean = adapter.getItem(position) ?: return@setOnItemChildClickListener
                if (bean is DownModelInfoBean) {
                    when (view.id) {
                        // A tap on the swipe delete button asks the dialog to close the swiped row
                        // when the user confirms.
                        R.id.swipeDelBtn -> showDeleteDialog(position, bean, true)
                        R.id.menuIv -> {
                            mAdapter.swipeItemManager.closeAllItems()
                            showItemMenu(position, bean)
                        }

                        R.id.sliceBtn -> {
                            mAdapter.swipeItemManager.closeAllItems()
                            shareModel(bean)
                        }

                        R.id.childModelLayout -> {
                            mAdapter.swipeItemManager.closeAllItems()
                            openItem(bean)
                        }

                        R.id.modelThumbnailIv -> {
                            mAdapter.swipeItemManager.closeAllItems()
                            // For entries whose fileType is not 1, the thumbnail asks for a
                            // preview URL; for fileType 1 it behaves like tapping the row.
                            if (bean.fileType != 1) {
                                requestPreview(bean)
                                return@setOnItemChildClickListener
                            }
                            openItem(bean)
                        }

                        R.id.downloadBtn -> {
                            mAdapter.swipeItemManager.closeAllItems()
                            // Both branches resolve the already-downloaded local file on a
                            // background thread and share it. A null result means no local copy
                            // was found, and a toast is shown instead.
                            if (bean.fileType == 1) {
                                downloadOtherModelFile(bean) { file ->
                                    if (file != null) {
                                        activity?.let { context ->
                                            FormatUtils.shareLocalFile(context, file)
                                        }
                                    } else {
                                        showToast(com.rentetia.baselibrary.R.string.text_status_model_del)
                                    }
                                }
                            } else {
                                downloadModelFile(bean) { file ->
                                    if (file != null) {
                                        activity?.let { context ->
                                            FormatUtils.shareLocalFile(context, file)
                                        }
                                    } else {
                                        showToast(com.rentetia.baselibrary.R.string.text_status_model_del)
                                    }
                                }
                            }
                        }

                        // The restart and error labels both pass the entry to
                        // presenter.onItemRemoved.
                        R.id.restartTv, R.id.errorTv -> presenter.onItemRemoved(bean)

                        // Opens the file according to its type, using an empty task id when the
                        // presenter has none. When the callback returns a URL, it is shown in the
                        // picture preview as the only image, at index 0.
                        R.id.previewOtherBtn -> FileDownloadUtils.openFileByType(
                            this,
                            bean.name,
                            bean.downloadUrl,
                            bean.fileSize,
                            presenter.getTaskId() ?: ""
                        ) { url ->
                            PicturePreviewLauncher.openPreview(0, listOf(url), requireContext())
                        }
                    }
                }
            }
        }
        return mAdapter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays hidden until the first load result arrives, so it does not flash
        // before data exists; onModelsLoaded turns it back on.
        mAdapter.isUseEmpty(false)
        val animator = recyclerView.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Turning off change animations makes per-item updates rebind in place instead of
            // cross-fading.
            animator.supportsChangeAnimations = false
        }
        // Removing the listener first keeps it registered only once if the view is set up again.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Re-reads the whole presenter list, updates the count header, and only on a refresh resets
     * the placeholder to the empty state. It then passes paging details to the base class.
     */
    override fun onModelsLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        mAdapter.setNewData(presenter.getModels())
        updateTitle()
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmpty()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    override fun getViewContext(): Context? {
        return activity
    }

    override fun showDownloadLimit() {
        MessageDialog2(
            requireActivity(),
            requireActivity().getString(R.string.m_model_text_vip_model_dowload_limit),
            requireActivity().getString(com.rentetia.libdialog.R.string.libdialog_text_tip),
            null,
            rightText = requireActivity().getString(com.rentetia.baselibrary.R.string.text_next_ok)
        ) { dialog, _ ->
            dialog.dismiss()
        }.show()
    }

    override fun showLoading() {
        // The dialog is built once and reused. The back key can cancel it, but a touch outside
        // cannot.
        if (loadingDialog == null) {
            val dialog = LoadingDialog(requireActivity())
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showMessage(msg: Any) {
        this.showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == downloadRequestCode) {
            // Only results for downloadRequestCode with RESULT_OK or code 102 refresh the list.
            // The refresh is posted 300 ms later on the RecyclerView instead of running at once.
            if (resultCode == Activity.RESULT_OK || resultCode == 102) {
                val task = refreshTask ?: RefreshTask(presenter).also {
                    refreshTask = it
                }
                recyclerView.postDelayed(task, 300)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showEmpty() {
        placeholderView?.let {
            it.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                text = getString(R.string.m_model_empty_text_no_data)
            )
        }
        // Hides the placeholder's action button by giving it empty text and GONE visibility.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Builds the bold 14dp header text view lazily and caches it. Its bottom padding is 0, so it
     * sits directly on the first row.
     */
    fun getHeaderView(): View? {
        if (headerView == null) {
            headerView = AppCompatTextView(requireContext()).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                this.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textNormalColor))
                this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                val padding = DensityUtils2.dpToPx(12f)
                this.setPadding(padding, padding, padding, 0)
            }
        }
        return headerView
    }

    private fun updateTitle() {
        val itemCount = presenter.getModels().size
        // The header is hidden when the list is empty; otherwise it shows the item count, for
        // example 3 for three entries.
        headerView?.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
        (headerView as? AppCompatTextView)?.text = getString(
            com.rentetia.baselibrary.R.string.m_cs_inner_text_select_all_model_sub_4,
            itemCount
        )
    }

    /**
     * 继续下载
     *
     * @param item 下载任务
     */
    override fun continueDownload(item: DownModelInfoBean) {
        // Asks DownModelManagerService to resume the task identified by item.id.
        val intent = Intent(requireContext(), DownModelManagerService::class.java)
        intent.action = "model_down_continue"
        intent.putExtra("id", item.id)
        requireContext().startService(intent)
    }

    /**
     * 列表项点击
     */
    fun openItem(item: DownModelInfoBean) {
        val status = item.status
        // Entries that are started, errored, stopped or not yet started open the downloading list
        // screen. Only complete entries with a non-empty groupId open the group detail, and any
        // other status does nothing.
        if (status == ModelDownStatus.STATUS_START.index
            || status == ModelDownStatus.STATUS_ERROR.index
            || status == ModelDownStatus.STATUS_STOP.index
            || status == ModelDownStatus.STATUS_UNSTART.index
        ) {
            startActivity(Intent(context, DownloadingListActivity::class.java))
        } else {
            if (status == ModelDownStatus.STATUS_COMPLETE.index) {
                if (item.groupId.isNotEmpty()) {
                    val groupId = item.groupId
                    val v = ModelFromType.F_DOWNLOAD.v
                    // The group detail is opened for a result, so that returning from it reaches
                    // onActivityResult and triggers a refresh.
                    RouteNavigator.openGroupDetail(
                        this,
                        groupId,
                        false,
                        downloadRequestCode,
                        v,
                    )
                }
            }
        }
    }

    /**
     * 显示item操作菜单
     */
    fun showItemMenu(pos: Int, item: DownModelInfoBean) {
        // The menu has one entry, whose label depends on whether fileType is 1, so which == 0
        // below always means delete.
        val items = arrayListOf(
            LibDialogCommonItemBean(
                name = resources.getString(if (item.fileType == 1) R.string.m_model_delete_other else R.string.m_model_delete_child)
            )
        )
        BottomListDialog(requireActivity()).show(items, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            // The delete dialog appears only if LoginManager.ensureLoggedIn returns true.
            if (which == 0 && LoginManager.ensureLoggedIn(this, 3)) {
                showDeleteDialog(pos, item)
            }
        })
    }

    /**
     * 显示删除对话框
     *
     * @param closeItem 是否关闭侧滑
     */
    fun showDeleteDialog(position: Int, item: DownModelInfoBean, closeItem: Boolean = false) {
        val dialog = MessageDialog2(
            requireActivity(),
            requireActivity().getString(R.string.m_model_info_to_del_hint),
            ""
        ) { dialog, _ ->
            if (closeItem) {
                // Only the swipe-button path closes the open row here; the menu path has already
                // closed rows before showing the menu.
                mAdapter.closeAllItems()
            }
            dialog.dismiss()
            mAdapter.swipeItemManager.removeItem(position)
            // A running download is paused before the entry is handed to the presenter.
            if (item.status == ModelDownStatus.STATUS_START.index) {
                // 正在下载，暂停下载
                pauseDownload(item)
            }
            presenter.onItemUpdated(item)
        }
        // The user has to pick a button: neither the back key nor an outside touch dismisses the
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 暂停下载
     */
    fun pauseDownload(item: DownModelInfoBean) {
        val intent = Intent(requireContext(), DownModelManagerService::class.java)
        intent.action = "model_down_pause"
        intent.putExtra("id", item.id)
        requireContext().startService(intent)
    }

    /**
     * 删除之
     */
    override fun onItemDeleted(item: DownModelInfoBean) {
        // Closes swiped rows and redraws the whole list, then asks the service to delete the task
        // by id and refreshes the count header.
        mAdapter.closeAllItems()
        mAdapter.notifyDataSetChanged()
        val intent = Intent(requireContext(), DownModelManagerService::class.java)
        intent.action = "model_down_del"
        intent.putExtra("id", item.id)
        requireContext().startService(intent)
        updateTitle()
    }

    fun shareModel(item: DownModelInfoBean) {
        // Stops at once if ensureLoggedIn returns false. Otherwise, the model permission check
        // returns the model info that previewModelUrl needs.
        if (!LoginManager.ensureLoggedIn(this, 3)) return
        getDownloadHelper()?.checkModelPermission(item) { modelFile ->
            previewModelUrl(item, modelFile)
        }
    }

    /**
     * 请求预览，取得下载地址后交给presenter展示
     */
    fun requestPreview(item: DownModelInfoBean) {
        // Like shareModel, but with no login check. It copies the entry's name, group and format
        // onto the returned model info and passes it to presenter.showModelInfo without checking
        // whether the URL is blank.
        getDownloadHelper()?.checkModelPermission(item) { modelInfo ->
            getPreviewHelper()?.prepareDownLoadUrl(
                item.modelId,
                modelInfo.fileKey,
                presenter.getTaskId() + modelInfo.fileKey
            ) { url ->
                modelInfo.url = url
                modelInfo.name = item.name
                modelInfo.groupId = item.groupId
                modelInfo.fileFormat = item.fileFormat
                presenter.showModelInfo(modelInfo)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause, onResume, onHiddenChanged and setUserVisibleHint each report a visibility
        // change only when the other two visibility conditions already hold. This way one real
        // change produces one call.
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(true)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed && userVisibleHint) {
            onVisibilityChanged(!hidden)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !isHidden) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // Showing the fragment always closes open rows, but it only refreshes after the first
            // load, so the lazy load is not duplicated.
            mAdapter.closeAllItems()
            if (!isLoaded()) return
            presenter.refresh()
        }
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels a refresh still waiting from onActivityResult so that it does not run after the
        // fragment is detached.
        recyclerView.removeCallbacks(refreshTask)
    }

    fun getDownloadHelper(): DownloadModelObserver? {
        if (downloadHelper == null) {
            // Created once and tied to the fragment lifecycle; its toasts go through this
            // fragment's showToast.
            downloadHelper = DownloadModelObserver(requireActivity(), lifecycle)
                .apply { shoToast = { this@DownModelListFragment.showToast(it) } }
        }
        return downloadHelper
    }

    fun downloadModelFile(item: DownModelInfoBean, result: (File?) -> Unit) {
        // The file lookup runs on the IO dispatcher and the callback runs on Main. Because the
        // coroutine uses lifecycleScope, the callback is skipped if the fragment is destroyed
        // first.
        lifecycleScope.launch(Dispatchers.IO) {
            // The cache is keyed by name, size and a key derived from the download URL, so a
            // different URL for the same name resolves to a different file.
            val urlKey = DownloadNameHelper.buildUrlKey(item.downloadUrl)
            val file =
                ModelFileCache.resolveFile(item.name, item.fileSize, urlKey)
            withContext(Dispatchers.Main) { result.invoke(file) }
        }
    }

    fun downloadOtherModelFile(item: DownModelInfoBean, result: (File?) -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Files with fileType 1 are looked up by name, size and format instead of by URL.
            val file = FileDownloadUtils.resolveDownloadedFile(
                item.name,
                item.fileSize,
                item.fileFormat
            )
            withContext(Dispatchers.Main) { result.invoke(file) }
        }
    }

    private var previewHelper: FilePreviewHelper? = null
    private var downloadHelper: DownloadModelObserver? = null
    private fun getPreviewHelper(): FilePreviewHelper? {
        if (previewHelper == null) {
            previewHelper = FilePreviewHelper(requireActivity(), lifecycle).apply {
                shoToast = { this@DownModelListFragment.showToast(it) }
            }
        }
        return previewHelper
    }

    fun previewModelUrl(item: DownModelInfoBean, modelInfo: SimpleModelInfo<SimpleUserInfo>) {
        val helper = getPreviewHelper() ?: return
        // The flag passed to prepareDownLoadUrl is the negation of modelInfo.isOrder.
        val topStatus = !modelInfo.isOrder
        helper.prepareDownLoadUrl(
            item.modelId,
            modelInfo.fileKey,
            presenter.getTaskId() + modelInfo.fileKey,
            topStatus
        ) { url ->
            if (url.isNotBlank()) {
                modelInfo.url = url
                modelInfo.name = item.name
                modelInfo.groupId = item.groupId
                modelInfo.fileFormat = item.fileFormat
                RouteNavigator.openModelInfo(
                    requireActivity(),
                    modelInfo
                )
            }
        }
    }

    fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * A nested class, not an inner one, so the pending Runnable holds only the presenter and not
     * the fragment.
     */
    class RefreshTask(private val presenter: DownloadListPresenter) : Runnable {
        override fun run() {
            presenter.refresh()
        }
    }

    companion object
}
