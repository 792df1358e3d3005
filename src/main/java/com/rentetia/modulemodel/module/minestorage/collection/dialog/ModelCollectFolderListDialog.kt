/*
 * A bottom-sheet dialog that lists folders page by page, lets the user select one, and sends a
 * join or move request for a model. The dialog does no loading or saving itself: every request,
 * such as LoadList, JoinFolder, MoveFolder or Reset, goes out through the listener set with
 * setUiIntentListener. The caller feeds results back through onFolderListResponse and addFolder.
 * That listener must be set before openFor, because openFor immediately sends LoadList(1).
 * `directories` is shared state: the adapter renders it, and pages returned by the caller are
 * appended to it or replace it.
 */
package com.rentetia.modulemodel.module.minestorage.collection.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import unnamed.AnimatedDialog
import unnamed.DialogCollectFolderListBinding
import unnamed.DialogItemDirectoryBinding
import unnamed.FolderAction as ModelFolderIntent
import unnamed.ModelTracker
import unnamed.ScreenUtils
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 收藏文件夹列表弹窗
 */
class ModelCollectFolderListDialog( val activity: Activity) : AnimatedDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    val binding: DialogCollectFolderListBinding by lazy { createBinding() }
    private val directories: ArrayList<ModelFolderBean> = arrayListOf()
    val directoryAdapter: CollectFolderAdapter by lazy { CollectFolderAdapter(directories) }
    /**
     * Set by setUiIntentListener. While it is null, sendIntent drops every intent.
     */
    private var sendUiIntent: ((ModelFolderIntent) -> Unit)? = null
    private var footerView: View? = null
    /**
     * Passed to the tracker when the user confirms. openFor overwrites it, so "2" applies only if
     * confirm runs before openFor.
     */
    private var reportSource = "2"
    private var targetGroup: GroupModelSimpleBean<SimpleUserInfo>? = null
    /**
     * When non-null, confirming moves the model out of this folder. This folder is also removed
     * from every loaded page.
     */
    private var currentFolder: ModelFolderBean? = null
    private var selectedFolder: ModelFolderBean? = null
    /**
     * Holds the last page number answered through onFolderListResponse. Load-more asks for the
     * page after it.
     */
    private var currentPage = 1


    init {
        initViews()
        setWindowLayout()
    }

    private fun createBinding() = DialogCollectFolderListBinding.inflate(LayoutInflater.from(context))

    private fun initViews() {
        setupViews()
        setContentView(binding.root)
        binding.submitTv.clickWithTrigger {
            onConfirmClick()
        }
    }

    private fun setupViews() {
        // The list area is capped at 40% of the screen height, for example 800 px on a 2000 px
        // screen.
        val windowHeight = (ScreenUtils.getScreenHeight() * 0.4).toInt()
        binding.refreshLayout.layoutParams.height = windowHeight
        binding.refreshLayout.setOnRefreshListener {
            sendIntent(ModelFolderIntent.LoadList(1))
        }
        binding.refreshLayout.setOnLoadMoreListener {
            sendIntent(ModelFolderIntent.LoadList(currentPage + 1))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = directoryAdapter
        directoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position) ?: return@setOnItemChildClickListener
            val item = directoryAdapter.data[position]
            // Tapping the selected folder again clears the selection. The full rebind updates
            // selectedState on every row.
            selectedFolder = if (selectedFolder == item) null else item
            directoryAdapter.notifyDataSetChanged()
        }
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning off change animations makes the full rebind after each tap redraw rows in
            // place, without a cross-fade.
            supportsChangeAnimations = false
        }
    }

    private fun onConfirmClick() {
        val targetModel = targetGroup
        val targetDir = selectedFolder
        if (targetModel != null && targetDir != null) {
            // The dialog is dismissed before the request goes out, whatever the caller does with
            // it.
            dismiss()
            ModelTracker.instance
                .trackCollectFolderAddModel(
                    reportSource,
                    targetModel.id ?: ""
                )
            // With a current folder this is a move from it to the chosen folder; otherwise the
            // model simply joins the chosen folder.
            val intent = if (currentFolder != null)
                ModelFolderIntent.MoveFolder(targetModel, currentFolder!!, targetDir)
            else ModelFolderIntent.JoinFolder(targetModel, targetDir)
            sendIntent(intent)
        } else if (selectedFolder == null) {
            ToastUtils.showToast(activity, R.string.m_model_collect_folder_join_tip)
        }
    }

    fun onFolderListResponse(currentListPage: Int, response: SimpleResponseBean<CommonListBean<ModelFolderBean>>) {
        if (response.code == 0) {
            val dataList = response.result?.list ?: arrayListOf()
            // The current folder is dropped from the page before it is counted, so a page holding
            // only that folder counts as empty.
            currentFolder?.let { dataList.remove(it) }
            // Page 1 is treated as a refresh and replaces the list. Any later page is appended.
            val isRefresh = currentListPage == 1
            this.currentPage = currentListPage
            val oldCount = if (isRefresh) {
                directories.clear()
                0
            } else directories.size
            val newCount = dataList.size
            // More pages are assumed while a page brings anything. For example, page 3 returning 0
            // items disables load-more.
            val hasMore = newCount > 0
            if (newCount > 0) {
                directories.addAll(dataList)
            }
            onDataLoaded(oldCount, newCount, isRefresh, hasMore)
        } else {
            // A null message is passed on as an empty string. The error is reported as a refresh
            // failure only for page 1.
            onLoadError(response.code, response.msg ?: "", currentListPage == 1)
        }
    }

    fun openFor(
        targetModel: GroupModelSimpleBean<SimpleUserInfo>,
        currentDir: ModelFolderBean?,
        fromSource: String
    ) {
        // State is set before setupListeners, because that method reads currentFolder to choose
        // the title.
        targetGroup = targetModel
        reportSource = fromSource
        currentFolder = currentDir
        setupListeners()
        // The selection is cleared after LoadList(1) is sent. A response delivered during that
        // call renders before this reset, so the previous selection can show until the next
        // rebind.
        selectedFolder = null
    }

    /**
     * Each call re-registers the click handlers, replacing the ones set by an earlier openFor.
     */
    private fun setupListeners() {
        sendIntent(ModelFolderIntent.LoadList(1))
        binding.actionLayout.clickWithTrigger {
            targetGroup?.let { targetModel ->
                val targetDir = selectedFolder
                // The intent built for a selected folder is not sent from here
                when {
                    targetDir != null -> {
                        if (currentFolder != null) ModelFolderIntent.MoveFolder(targetModel, currentFolder!!, targetDir)
                        else ModelFolderIntent.JoinFolder(targetModel, targetDir)
                    }

                    // With no selection, the user gets a tip if folders exist. If the list is
                    // empty, a Reset is sent instead.
                    directories.size > 0 -> ToastUtils.showToast(activity, R.string.m_model_collect_folder_join_tip)
                    else -> sendIntent(ModelFolderIntent.Reset)
                }
            }
        }
        binding.resetLayout.clickWithTrigger {
            sendIntent(ModelFolderIntent.Reset)
        }
        binding.closeIv.clickWithTrigger {
            dismiss()
        }
        binding.titleTv.text = context.getString(
            if (currentFolder == null) R.string.m_model_folder_select
            else R.string.m_model_folder_model_move_title
        )
    }

    private fun onDataLoaded(oldCount: Int, newCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        // The empty view is enabled only after a first response or error arrives, so it does not
        // show before loading.
        directoryAdapter.isUseEmpty(true)
        finishRefreshing(isRefresh)
        updateListState(oldCount, newCount, isRefresh, hasMore)
        directoryAdapter.notifyDataSetChanged()
    }

    private fun updateListState(oldCount: Int, newCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isRefresh) {
            updateFooter(hasMore)
            if (hasMore) binding.refreshLayout.finishRefresh()
            else binding.refreshLayout.finishRefreshWithNoMoreData()
        } else {
            updateFooter(hasMore)
            if (newCount > 0) {
                // New rows start after the header rows. For example, with 0 headers, 5 existing
                // folders and 3 new ones, rows 5 to 7 are inserted.
                val insertIdx = directoryAdapter.headerLayoutCount + oldCount
                directoryAdapter.notifyItemRangeInserted(insertIdx, newCount)
            }
            if (hasMore) binding.refreshLayout.finishLoadMore()
            else binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun updateFooter(loadMore: Boolean) {
        // The end-of-list footer shows only when no more pages are expected and the list is not
        // empty. It is added at most once.
        if (!loadMore && directories.isNotEmpty()) {
            ensureFooterView()
            if (directoryAdapter.footerLayoutCount <= 0) {
                // A footer still attached to another parent is detached first, because a view
                // cannot have two parents.
                if (footerView?.parent != null) {
                    (footerView!!.parent as ViewGroup).removeView(footerView)
                }
                directoryAdapter.addFooterView(footerView as View)
            }
        } else {
            // The footer is removed only while it is attached, which keeps a removal from running
            // twice.
            if (footerView?.parent != null) {
                directoryAdapter.removeFooterView(footerView as View)
            }
        }
        if (!loadMore) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            // The no-more-data flag is cleared first; otherwise load-more would stay stuck in its
            // finished state.
            binding.refreshLayout.resetNoMoreData()
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    private fun onLoadError(code: Int, msg: String, isRefresh: Boolean) {
        directoryAdapter.isUseEmpty(true)
        finishRefreshing(isRefresh)
        // The server code and message are turned into the text shown in the toast.
        ToastUtils.showToast(activity, RetrofitThrowable.resolveErrorMessage(code, msg))
    }

    private fun finishRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            binding.refreshLayout.finishRefresh()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun ensureFooterView() {
        if (footerView == null) {
            // The footer is inflated once and reused across pages. Passing a null root leaves its
            // layout params unset.
            footerView = LayoutInflater.from(context).inflate(com.rentetia.baselibrary.R.layout.refresh_footer, null)
        }
    }

    private fun setWindowLayout() {
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth()
            gravity = Gravity.BOTTOM
        }
    }

    fun addFolder(dir: ModelFolderBean) {
        // A new folder goes to the top of the list. The page count does not change.
        directories.add(0, dir)
        directoryAdapter.notifyDataSetChanged()
    }

    fun sendIntent(intent: ModelFolderIntent) {
        sendUiIntent?.invoke(intent)
    }

    fun setUiIntentListener(listener: ((ModelFolderIntent) -> Unit)?) {
        sendUiIntent = listener
    }

    inner class CollectFolderAdapter(list: ArrayList<ModelFolderBean>) :
        BaseQuickAdapter<ModelFolderBean, DataBindBaseViewHolder>(R.layout.m_model_dialog_item_directory, list) {

        override fun convert(helper: DataBindBaseViewHolder, item: ModelFolderBean) {
            val viewBinding = helper.binding as? DialogItemDirectoryBinding
            helper.addOnClickListener(R.id.itemCl)
            viewBinding?.item = item
            // The private tag shows only when isPublic is explicitly false. A null value hides it.
            viewBinding?.privateTag?.visibility = if (item.isPublic == false) View.VISIBLE else View.GONE
            // Selection is matched by equality with selectedFolder, so it depends on how
            // ModelFolderBean defines equals.
            viewBinding?.selectedState = item == selectedFolder
            viewBinding?.executePendingBindings()
        }
    }
}
