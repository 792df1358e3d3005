/*
 * Shows a bottom dialog that lists folders page by page and lets the user pick one folder to join
 * a given group to. It loads nothing itself. It sends FolderAction values through the listener
 * from setIntentListener, and the caller passes results back through handleListResponse and
 * addFolder. setGroupInfo starts the flow: it requests page 1 and binds the confirm, create and
 * close handlers. The single selection lives in selectedFolder; item taps toggle it and the
 * adapter reads it when drawing rows.
 */
package com.rentetia.modulemodel.module.minestorage.upload.dialog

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
import unnamed.ScreenUtils
import unnamed.ToastUtil
import unnamed.onClickTrigger

/**
 * 选择模型文件夹的信息
 *
 */
class ModelFolderListDialog(private val activity: Activity) : AnimatedDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /**
     * Passed to the adapter as its data list, so changing this list and then notifying the adapter
     * updates the rows.
     */
    private val folderList = ArrayList<ModelFolderBean>()
    /**
     * Stays null until setIntentListener is called; while null, dispatchIntent drops every action.
     */
    private var sendUiIntent: ((ModelFolderIntent) -> Unit)? = null

    private var footerView: View? = null
    private val binding by lazy { DialogCollectFolderListBinding.inflate(LayoutInflater.from(context)) }
    val adapter by lazy { DirectoryAdapter(folderList) }
    private var groupInfo: GroupModelSimpleBean<SimpleUserInfo>? = null
    /**
     * Last page that loaded successfully; load-more asks for pageIndex + 1, so after page 3
     * succeeds the next request is page 4. It changes only on a successful response.
     */
    private var pageIndex = 1
    private var selectedFolder: ModelFolderBean? = null

    init {
        initViews()
        setupWindow()
    }

    private fun initViews() {
        initRecyclerView()
        setContentView(binding.root)
        binding.titleTv.text = context.getString(R.string.m_model_directory_join)
        binding.createFolderTv.text = context.getString(R.string.m_model_create_directory)


        // Acts only when both a group and a folder are set, and dismisses before sending
        // JoinFolder. With no selection it shows a tip; with a selection but no group it does
        // nothing.
        binding.confirmTv.onClickTrigger {
            if (groupInfo != null && selectedFolder != null) {
                dismiss()
                dispatchIntent(ModelFolderIntent.JoinFolder(groupInfo!!, selectedFolder!!))
            } else if (selectedFolder == null) {
                ToastUtil.show(activity, R.string.m_model_directory_join_empty_tip)
            }
        }
    }

    private fun initRecyclerView() {
        // Fixes the list height at 40% of the screen height, so a 2000 px screen gives 800 px.
        binding.refreshLayout.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.4).toInt()
        binding.refreshLayout.apply {
            // Pull-to-refresh always asks for page 1, which replaces the list when it arrives.
            setOnRefreshListener { dispatchIntent(ModelFolderIntent.LoadList(1)) }
            setOnLoadMoreListener { dispatchIntent(ModelFolderIntent.LoadList(pageIndex + 1)) }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // Receives taps on itemCl, which convert registers. Tapping the selected folder again
        // clears the selection; the full notify redraws every row so the old mark disappears.
        adapter.setOnItemChildClickListener { adapter2, view, position ->
            adapter2.getItem(position)?.let {
                val folder = adapter.data[position]
                selectedFolder = if (selectedFolder == folder) null else folder
                adapter.notifyDataSetChanged()
            }
        }
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

    }

    fun setIntentListener(listener: ((ModelFolderIntent) -> Unit)?) {
        this.sendUiIntent = listener
    }

    /**
     * Stretches the dialog to the full screen width and pins it to the bottom; it returns early
     * when there is no window.
     */
    private fun setupWindow() {
        val window = window ?: return
        val params = window.attributes
        params?.width = ScreenUtils.getScreenWidth()
        params?.gravity = Gravity.BOTTOM
    }

    /**
     * Code 0 means success. Page 1 replaces the list and later pages append to it. An empty page
     * counts as the end, so if page 4 returns 0 items, load-more turns off. On failure pageIndex
     * stays the same, so the next load-more asks for the same page again.
     */
    fun handleListResponse(page: Int, response: SimpleResponseBean<CommonListBean<ModelFolderBean>>) {
        if (response.code == 0) {
            // A null result or list is treated as an empty page.
            val data = response.result?.list ?: ArrayList()
            val isFirstPage = page == 1
            pageIndex = page
            if (isFirstPage) {
                folderList.clear()
            }

            val startSize = folderList.size
            val newItemCount = data.size
            if (newItemCount > 0) {
                folderList.addAll(data)
            }

            applyLoadResult(
                startPosition = startSize,
                newItemCount = newItemCount,
                isFirstPage = isFirstPage,
                hasMore = newItemCount > 0,
            )
        } else {
            showLoadError(response.code, response.msg, page == 1)
        }
    }

    /**
     * Puts the new folder at the top; pageIndex and the selection stay unchanged.
     */
    fun addFolder(folder: ModelFolderBean) {
        folderList.add(0, folder)
        adapter.notifyDataSetChanged()
    }

    /**
     * First stops the refresh or load indicator, then sets the footer and no-more state, then
     * redraws all rows.
     */
    private fun applyLoadResult(startPosition: Int, newItemCount: Int, isFirstPage: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshing(isFirstPage)
        updateLoadStatus(startPosition, newItemCount, isFirstPage, hasMore)
        adapter.notifyDataSetChanged()
    }

    private fun finishRefreshing(isFirstPage: Boolean) {
        if (isFirstPage) {
            binding.refreshLayout.finishRefresh()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun updateLoadStatus(startPosition: Int, newItemCount: Int, isFirstPage: Boolean, hasMore: Boolean) {
        if (isFirstPage) {
            updateFooter(hasMore)
            if (hasMore) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooter(hasMore)
            if (newItemCount > 0) {
                // Adapter positions count header rows, so the data index is shifted; with 20
                // existing items and one header, insertion starts at 21.
                val adapterInsertPosition = startPosition + adapter.headerLayoutCount
                adapter.notifyItemRangeInserted(adapterInsertPosition, newItemCount)
            }
            if (hasMore) {
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Shows the footer only when there is no more data and the list is not empty. The footer is
     * detached from any old parent before it is added, because a view can have only one parent.
     */
    private fun updateFooter(hasMore: Boolean) {
        if (!hasMore && folderList.isNotEmpty()) {
            ensureFooterView()
            if (adapter.footerLayoutCount <= 0) {
                footerView?.parent?.let {
                    (it as ViewGroup).removeView(footerView)
                }
                adapter.addFooterView(footerView)
            }
        } else {
            val view = footerView
            if (view?.parent != null) {
                adapter.removeFooterView(view)
            }
        }

        // resetNoMoreData clears the earlier no-more state so load-more can fire again.
        if (!hasMore) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            binding.refreshLayout.resetNoMoreData()
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    private fun ensureFooterView() {
        if (footerView == null) {
            // Inflated once without a parent and then reused for every later footer add.
            footerView = LayoutInflater.from(context).inflate(com.rentetia.baselibrary.R.layout.refresh_footer, null)
        }
    }

    /**
     * Leaves the list unchanged and shows a message built from the response code and text.
     */
    private fun showLoadError(code: Int, msg: String?, isFirstPage: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshing(isFirstPage)
        ToastUtil.show(activity, RetrofitThrowable.resolveErrorMessage(code, msg ?: ""))
    }

    inner class DirectoryAdapter(data: ArrayList<ModelFolderBean>) : BaseQuickAdapter<ModelFolderBean, DataBindBaseViewHolder>(
        com.rentetia.modulemodel.R.layout.m_model_dialog_item_directory,
        data
    ) {

        /**
         * Runs for each row. It registers the itemCl click for the child-click listener and marks
         * the row selected when it equals selectedFolder.
         */
        override fun convert(helper: DataBindBaseViewHolder, item: ModelFolderBean) {
            val viewDataBinding = helper.binding as? DialogItemDirectoryBinding
            helper.addOnClickListener(R.id.itemCl)
            viewDataBinding?.item = item
            viewDataBinding?.setSelectedState(item == selectedFolder)
            viewDataBinding?.executePendingBindings()
        }
    }

    private fun dispatchIntent(intent: ModelFolderIntent) {
        sendUiIntent?.invoke(intent)
    }

    /**
     * Sets the group, sends the first-page request and binds the handlers through
     * bindClickListeners, then clears any earlier selection.
     */
    fun setGroupInfo(bean: GroupModelSimpleBean<SimpleUserInfo>) {
        groupInfo = bean
        bindClickListeners()
        selectedFolder = null
    }

    private fun bindClickListeners() {
        dispatchIntent(ModelFolderIntent.LoadList(1))
        // When a group is set, a selection sends JoinFolder without dismissing. With no selection,
        // a non-empty list shows a tip and an empty list sends Reset.
        binding.confirmLayout.onClickTrigger {
            groupInfo?.let {
                if (selectedFolder != null) {
                    dispatchIntent(ModelFolderIntent.JoinFolder(it, selectedFolder!!))
                } else if (folderList.size > 0) {
                    ToastUtil.show(activity, R.string.m_model_directory_join_empty_tip)
                } else {
                    dispatchIntent(ModelFolderIntent.Reset)
                }
            }

        }
        // Create-folder only sends Reset; the caller decides what follows.
        binding.createFolderLayout.onClickTrigger {
            dispatchIntent(ModelFolderIntent.Reset)
        }
        binding.closeIv.onClickTrigger {
            dismiss()
        }
    }
}
