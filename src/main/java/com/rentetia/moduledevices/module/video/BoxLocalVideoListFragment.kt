/*
 * Shows a paged list of a box device's local videos in one of three tab modes: playback groups,
 * the videos of one group, or the plain video list. onLazyLoad connects the view model's LiveData
 * to the adapter, the refresh layout and the dialogs, then passes the Bundle arguments to
 * setupDevice. Edit mode is flipped by onScrollStopped; while it is on, taps select rows and
 * refresh and load-more are turned off. Tapping a group opens another instance of this fragment
 * with request code 110119. That child reports back through itemsLive and setResult, and
 * onActivityResult applies the result to the group list.
 */
package com.rentetia.moduledevices.module.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.module.video.adapter.BoxLocalVideoListAdapter
import com.rentetia.moduledevices.utils.VideoEnumTab
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import unnamed.BaseViewModel3 as BaseListViewModel
import unnamed.BottomMenuDialog
import unnamed.BoxLocalVideoListBinding
import unnamed.BoxLocalVideoListViewModel as BoxLocalVideoViewModel
import unnamed.MessageDialog2 as ConfirmDialog
import unnamed.RouteNavigator as DeviceRouter
import unnamed.PagerScrollCallbacks as EditModePage
import unnamed.RenameDialog as InputDialog
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.clickDelayAfterStableVisible

/**
 * box local video list fragment
 */
@Router(path = "/box/video/list")
class BoxLocalVideoListFragment : BaseCommonListFragment(), LazyClickListener, EditModePage {
    /**==============================Params / Listener / Handler============================**/
    /**
     * 视频命名对话框
     */
    var nameDialog: InputDialog? = null

    /**
     * 删除视频确认
     */
    var deleteDialog: ConfirmDialog? = null

    /**
     * view model
     */
    val viewModelLazy = lazy { viewModels<BoxLocalVideoViewModel>().value }

    /**
     * Goes through viewModelLazy so that onScrollStopped, canScrollForward and canScrollBackward
     * can check isInitialized first without creating the view model.
     */
    val viewModel: BoxLocalVideoViewModel
        get() = viewModelLazy.value

    /**
     * 是否高版本设备
     */
    val isHighDevice by lazy {
        // Gives false when there are no arguments or the key is absent.
        arguments?.getBoolean("isHighDevice") ?: false
    }

    /**==============================Life Cycle / Lifecycle Expand==========================**/
    /**
     * bind
     */
    val binding by lazy {
        // Inflated with no parent; createContentView returns its root, and the lazy delegate keeps
        // one binding per fragment instance.
        BoxLocalVideoListBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * adapter
     */
    val adapter by lazy {
        // viewModel.tabKey is passed in when the adapter is first built, so it must already be set
        // by then; onViewReady assigns it.
        BoxLocalVideoListAdapter(ArrayList(), viewModel.tabKey).apply {
            initPlaceholderView()
            // The placeholder view serves as the empty view, and showEmptyView later sets its icon
            // and text.
            emptyView = placeholderView?.getView()
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item != null && item is VideoDelayInfoBean) {
                    // In edit mode a tap flips the item's isSelect, redraws only that row and
                    // calls removeSelected. Otherwise the tap opens the item according to the tab.
                    if (viewModel.isEditMode()) {
                        item.isSelect = !item.isSelect
                        notifyItemChanged(position)
                        viewModel.removeSelected()
                    } else {
                        onItemSelected(item)
                    }
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item != null && item is VideoDelayInfoBean) {
                    // Child views: the more icon opens the bottom menu, and the upload text hands
                    // the item to the view model for cloud upload.
                    when (view.id) {
                        R.id.moreIv -> {
                            showMoreMenu(item)
                        }

                        R.id.uploadCloudTv -> {
                            viewModel.uploadToCloud(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * factory
     */
    companion object Factory {
        /**
         * 构造
         */
        fun newInstance(b: Bundle?): BoxLocalVideoListFragment {
            // Keys read later from this bundle are "isHighDevice", "tab", "boxInfo" and
            // "playBackGroup".
            return BoxLocalVideoListFragment().apply {
                arguments = b
            }
        }
    }

    /**==============================Init / Init UI / Init Listener=========================**/
    /**
     * 切换编辑
     */
    override fun onScrollStopped() {
        // Each call flips edit mode and does nothing before the view model exists. Leaving edit
        // mode restores the base enableRefresh and enableLoadMore values rather than forcing both
        // on.
        if (viewModelLazy.isInitialized()) {
            viewModel.switchEditMode()
            adapter.setEditMode(viewModel.isEditMode())
            if (viewModel.isEditMode()) {
                refreshLayout?.setEnableRefresh(false)
                refreshLayout?.setEnableLoadMore(false)
            } else {
                refreshLayout?.setEnableRefresh(enableRefresh)
                refreshLayout?.setEnableLoadMore(enableLoadMore)
            }
        }
    }

    /**
     * 是否编辑模式
     */
    override fun canScrollForward(): Boolean {
        // False until the view model has been created, and after that it is true exactly while
        // edit mode is on.
        if (!viewModelLazy.isInitialized()) {
            return false
        }
        return viewModel.isEditMode()
    }

    /**
     * 初始化数据
     */
    override fun onLazyLoad() {
        // 视频列表
        viewModel.getDataList().observe(this) {
            // The new list replaces the adapter data; refreshAfterUpdate then keeps the edit
            // button in step with whether rows exist.
            adapter.setNewData(it)
            refreshAfterUpdate()
        }

        // loading
        viewModel.getLoadingDialog().observe(this) {
            if (it) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        // 提示
        viewModel.getToastRes().observe(this, Observer {
            showToast(it)
        })

        // 请求回调
        viewModel.netStateLive.observe(this) {
            when (it) {
                is NetListLiveData.Success -> {
                    // Paging outcomes carry the start index, the count, whether it was a refresh
                    // and whether more pages remain.
                    applyPageData(it.index, it.len, it.isRefresh, it.hasMore)
                }

                is NetListLiveData.Error -> {
                    showLoadError(it.errorCode, it.errorMsg, it.isRefresh)
                }

                else -> {}
            }
        }

        // 数据
        viewModel.indexLive.observe(this) {
            // Any emission redraws the whole list.
            adapter.notifyDataSetChanged()
        }

        // 删除
        viewModel.countLive.observe(this) {
            // The emitted value is the adapter position of the removed row.
            adapter.notifyItemRemoved(it)
        }

        // 返回时光倒流结果
        viewModel.itemsLive.observe(this) {
            // The emitted group becomes the activity result under "playBackGroup", which the
            // parent list reads in onActivityResult.
            activity?.run {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("playBackGroup", it)
                })
            }
        }

        // loading dialog
        viewModel.toastLive.observe(this) {
            // The Pair's first value chooses show or dismiss, and the second is the dialog text.
            if (it.first) {
                showLoadingDialog(it.second)
            } else {
                dismissLoadingDialog()
            }
        }

        // edit
        viewModel.loadingLive.observe(this) {
            // Every emission flips edit mode through onScrollStopped, relabels the edit button and
            // starts a refresh.
            onScrollStopped()
            updateEditButton(viewModel.isEditMode())
            refreshLayout?.autoRefresh()
        }

        // The empty view stays off until the first success or error turns it back on, so the
        // placeholder is not shown while the first page loads.
        adapter.isUseEmpty(false)
        // 数据初始化
        val b = arguments?.getSerializable("boxInfo") as? DeviceBoxInfoBean
        // A missing key or a value of the wrong type casts to null, and the null is passed on to
        // setupDevice.
        val g = arguments?.getSerializable("playBackGroup") as? VideoDelayInfoBean
        viewModel.setupDevice(b, g, isHighDevice)
        setupEditButton()
        // The base lazy load runs last, after the observers and the device setup are in place.
        super.onLazyLoad()
    }

    /**
     * empty
     */
    fun showEmptyView() {
        val emptyIcon = BaseR.mipmap.bg_list_empty_post
        val emptyContent = R.string.m_devices_delay_video_empty
        placeholderView?.let { placeholderView ->
            placeholderView.showEmpty(emptyIcon, text = getString(emptyContent))
        }
        // Hides the placeholder button by passing empty text and View.GONE.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * fetch adapter
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }

    /**
     * 列表item点击
     */
    fun onItemSelected(item: VideoDelayInfoBean) {
        // Group tab opens that group's list, child tab opens the playback detail, and any other
        // tab routes by id. Example: timelapseId "" and cloudElapseVideoId "c1" opens "c1"; when
        // both are empty nothing opens.
        val tab = viewModel.tabKey
        if (tab == VideoEnumTab.PLAY_BACK_GROUP.tag) {
            openPlaybackGroup(item)
        } else if (tab == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            openVideoDetail(item)
        } else {
            // 普通视频列表
            val id = if (item.timelapseId.isNotEmpty()) {
                item.timelapseId
            } else if (item.cloudElapseVideoId.isNotEmpty()) {
                item.cloudElapseVideoId
            } else {
                ""
            }
            if (id.isNotEmpty()) {
                // 打开视频详情
                DeviceRouter.openVideoDelay(this, id, true, -1)
            }
        }
    }

    /**
     * 命名对话框
     */
    fun showRenameDialog(b: VideoDelayInfoBean) {
        // The dialog is created once and reused. Title, texts and listener are set again on every
        // call, so confirm acts on the current bean.
        if (nameDialog == null) {
            nameDialog = InputDialog(requireActivity())
        }

        nameDialog?.setTitleRes(R.string.m_devices_text_name)
        nameDialog?.setConfirmText(BaseR.string.text_confirm)
        nameDialog?.setHintText(R.string.m_devices_lcd_video_hint)
        nameDialog?.setOnConfirmClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                val s = nameDialog?.getInputText()
                // Blank or missing input keeps the dialog open and shows the hint as a toast.
                if (s.isNullOrBlank()) {
                    showToast(R.string.m_devices_lcd_video_hint)
                } else {
                    nameDialog?.dismiss()
                    b.name = s
                    viewModel.deleteVideo(b)
                }
            }
        })
        nameDialog?.setInputText(b.name)
        nameDialog?.show()
    }

    /**
     * 删除视频确认对话框
     */
    fun showDeleteDialog(list: ArrayList<VideoDelayInfoBean>) {
        // An empty list does nothing. The dialog is built once with a left button that only
        // dismisses it; the right action is replaced on each call so it deletes the list passed
        // this time.
        if (list.isNotEmpty()) {
            val str = getString(R.string.m_devices_video_del_tip)
            if (null == deleteDialog) {
                deleteDialog = ConfirmDialog(
                    context = requireContext(),
                    title = "",
                    message = "",
                    rightText = getString(BaseR.string.text_confirm)
                ).apply {
                    setLeftClickAction { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
            deleteDialog?.setMessageContent(str)
            deleteDialog?.setRightClickAction { dialog, _ ->
                dialog.dismiss()
                viewModel.removeFiles(requireContext(), list)
            }
            deleteDialog?.show()
        }
    }

    /**
     * 删除或编辑dropMenu
     */
    fun showMoreMenu(bean: VideoDelayInfoBean) {
        // The menu is built with one entry, id 22, which closes the menu and asks to confirm
        // deleting this bean alone.
        val items = ArrayList<LibDialogCommonItemBean>().apply {
            add(
                LibDialogCommonItemBean(
                    id = 22,
                    name = resources.getString(BaseR.string.delete)
                )
            )
        }
        val dialog =
            BottomMenuDialog(requireContext(), UiR.color.textNormalColor)
        dialog.showMenu(items) { it, position ->
            it.dismiss()
            when (items[position].id) {
                33 -> {
                    dialog.dismiss()
                    showRenameDialog(bean)
                }

                22 -> {
                    dialog.dismiss()
                    showDeleteDialog(arrayListOf(bean))
                }
            }
        }
    }

    /**
     * 打开时光倒流列表
     */
    fun openPlaybackGroup(item: VideoDelayInfoBean) {
        // Opens a new instance of this fragment on the PLAY_BACK_CHILD tab, titled with the group
        // name. Request code 110119 routes its result to onActivityResult.
        val b = Bundle()
        b.putSerializable("boxInfo", viewModel.boxInfo)
        b.putSerializable("playBackGroup", item)
        b.putString(
            "tab",
            VideoEnumTab.PLAY_BACK_CHILD.tag
        )
        CommonActivity.startFromFragment(
            this,
            item.name,
            BoxLocalVideoListFragment::class.java,
            b,
            110119
        )
    }

    /**
     * 对于时光倒流专用数据, 更新数据
     */
    fun refreshAfterUpdate() {
        // The child tab updates its own title-bar button; other tabs post an "update" message with
        // "updateEdit" set to "1".
        if (viewModel.tabKey == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            updateEditButton(viewModel.isEditMode())
        } else {
            val b = Bundle()
            b.putString("updateEdit", "1")
            postMsg2("update", b)
        }
    }

    /**
     * 视频详情
     */
    fun openVideoDetail(item: VideoDelayInfoBean) {
        val b = Bundle()
        b.putSerializable(
            "boxInfo",
            viewModel.boxInfo
        )
        b.putSerializable("item", item)
        DeviceRouter.openPlaybackVideo(this, b, -1)
    }

    /**
     * 编辑按钮
     */
    fun setupEditButton() {
        // Only the child tab uses the title bar's right text: a click flips edit mode and relabels
        // it, and the label is also set right away.
        if (viewModel.tabKey == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            host?.findTitleBar()?.let { titleBar ->
                titleBar.rightBtnText.clickDelayAfterStableVisible {
                    onScrollStopped()
                    updateEditButton(viewModel.isEditMode())
                }
                updateEditButton(viewModel.isEditMode())
            }
        }
    }

    /**
     * 更新编辑按钮显隐
     */
    fun updateEditButton(edit: Boolean) {
        // The button shows only when the data list is non-empty. Its text and color follow edit,
        // finish plus c00C651 while editing and edit plus the normal text color otherwise.
        if (viewModel.tabKey == VideoEnumTab.PLAY_BACK_CHILD.tag) {
            host?.findTitleBar()?.rightBtnText?.let { editIv ->
                val hasData = !viewModel.getDataList().value.isNullOrEmpty()
                editIv.isVisible = hasData
            }
            host?.findTitleBar()?.rightBtnText?.let { editIv ->
                editIv.text = if (edit) {
                    getString(BaseR.string.finish_text)
                } else {
                    getString(BaseR.string.text_edit)
                }
                editIv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (edit) {
                            UiR.color.c00C651
                        } else {
                            UiR.color.textNormalColor
                        }
                    )
                )
            }
        }
    }

    /**==============================Logic================================================**/
    /**
     * 加载更多
     */
    override fun loadMoreData() {
        viewModel.loadNextPage()
    }

    /**
     * 刷新
     */
    override fun refreshData() {
        viewModel.refresh()
    }

    /**
     * 加载失败
     */
    fun showLoadError(code: Int, errorMsg: String, isRefresh: Boolean) {
        // Turns the empty view back on, ends the loading state, redraws and toasts the resolved
        // message. The full error view replaces the list only for a failed refresh, so a failed
        // load-more keeps the rows already shown.
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        adapter.notifyDataSetChanged()
        showToast(RetrofitThrowable.resolveErrorMessage(code, errorMsg))
        if (isRefresh) {
            showErrorView(code, errorMsg)
        }
    }

    /**
     * 显示空提示 or 列表数据
     */
    private fun applyPageData(
        index: Int,
        len: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        // updateListData applies the page's index and length; the empty placeholder is configured
        // only when the result came from a refresh.
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh) {
            showEmptyView()
        }
    }

    /**
     * 内容布局
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * 不使用基类 view model
     */
    fun createViewModel(): BaseListViewModel? {
        // Returns null, so this fragment relies only on its own viewModel.
        return null
    }

    /**
     * loading dialog
     */
    fun showLoadingDialog(msg: String) {
        // Created on first use, then reused with the new text each time.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        loadingDialog?.setText(msg)
        loadingDialog?.show()
    }

    /**
     * loading dialog
     */
    override fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**==============================Event / Event Expand===================================**/
    /**
     * on view ready
     */
    override fun onViewReady(view: View) {
        // tabKey is assigned before super.onViewReady and falls back to DELAY_VIDEO when "tab" is
        // absent.
        viewModel.tabKey = arguments?.getString("tab") ?: VideoEnumTab.DELAY_VIDEO.tag
        super.onViewReady(view)
        binding.setViewModel(viewModel)
        binding.setClickListener(this)
        // With no item animator, the notifyItemChanged calls made on selection redraw rows without
        // a change animation.
        binding.recyclerView.itemAnimator = null
    }

    /**
     * click
     */
    override fun onLazyClick(v: View) {
        when (v.id) {
            // Select-all is toggled in the view model; delete copies the current selection into a
            // new list that the confirm action keeps.
            R.id.viewBottomAllLl -> {
                viewModel.toggleSelectAll()
            }

            R.id.viewBottomDeleteTv -> {
                // 删除
                showDeleteDialog(ArrayList<VideoDelayInfoBean>().apply {
                    addAll(viewModel.getSelectList())
                })
            }
        }
    }

    /**
     * activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes go to the base class. An OK result with recordCount 0 removes the
        // group from this list; any other count updates it in place.
        if (requestCode != 110119) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            val item = data?.getSerializableExtra("playBackGroup")
            if (item is VideoDelayInfoBean) {
                if (item.recordCount == 0) {
                    viewModel.removeItem(item)
                } else {
                    viewModel.updateItem(item)
                }
            }
        }
    }

    /**
     * life
     */
    override fun onResume() {
        super.onResume()
        // Looping resumes on every resume except on the group tab; onDestroyView stops it with
        // stopLoop2.
        if (viewModel.tabKey != VideoEnumTab.PLAY_BACK_GROUP.tag) {
            viewModel.resumeLooping()
        }
    }

    /**==============================Override===============================================**/
    /**
     * 是否可编辑
     */
    override fun canScrollBackward(): Boolean {
        if (!viewModelLazy.isInitialized()) {
            return false
        }
        // True only when the data list has rows and the tab is not the group tab.
        return !viewModel.getDataList().value.isNullOrEmpty() && viewModel.tabKey != VideoEnumTab.PLAY_BACK_GROUP.tag
    }

    /**
     * life
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the loop and closes open dialogs. deleteDialog is also cleared, so the next delete
        // builds it again with the current context, while nameDialog is kept.
        viewModel.stopLoop2()
        nameDialog?.dismiss()
        deleteDialog?.dismiss()
        deleteDialog = null
        dismissLoadingDialog()
    }
}
