/*
 * Shows a paged list of print records backed by PrintRecordViewModel, with
 * PrintRecordShareViewModel supplying the filter options. onLazyLoad connects the LiveData
 * observers, applies the filterStatus argument and then lets the base list fragment load; results
 * come back through handleListState to onPageLoaded or onLoadError, which update the adapter and
 * the placeholder. PrintRecordEditHelper is built once and cached, and it drives edit mode: it
 * swaps the adapter's data, turns refresh and load-more on or off, and asks the view model to
 * remove records. A row tap either toggles selection or opens the detail, playback, feedback,
 * rating or delete flows, and their results return through the activity-result launcher or
 * onActivityResult. A coroutine tied to the view lifecycle updates the printed-time text on
 * visible rows every second.
 */
package com.rentetia.modulecloudslice.module.printlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import com.rentetia.modulecloudslice.module.printlist.adapter.ModelPrintListAdapter
import com.rentetia.modulecloudslice.module.score3mf.Score3mfEditActivity
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.PagerScrollCallbacks
import unnamed.PrintFailDialog
import unnamed.PrintHistoryListBinding
import unnamed.PrintRecordEditHelper
import unnamed.PrintRecordShareViewModel
import unnamed.PrintRecordViewModel
import unnamed.RouteNavigator

/**
 * 打印历史列表
 */
@Router(path = "/cs/recode/select")
class ModelPrintedListFragment : BaseCommonListFragment(), PagerScrollCallbacks {
    /**
     * 打印记录数据
     */
    val recordViewModel: PrintRecordViewModel by viewModels()

    /**
     * 共享 ViewModel 的延迟创建
     */
    private val viewModelLazy = lazy {
        // This delegate resolves only on the first read of sharedViewModel. Holding it in an
        // explicit Lazy lets the pager callbacks test isInitialized() and return early before
        // onLazyLoad has run.
        val viewModel: PrintRecordShareViewModel by viewModels()
        viewModel
    }

    /**
     * The first read of this property initializes viewModelLazy, and from then on the pager
     * callbacks stop returning their early defaults.
     */
    val sharedViewModel: PrintRecordShareViewModel
        get() = viewModelLazy.value

    /**
     * 列表适配器
     */
    private lateinit var mAdapter: ModelPrintListAdapter

    /**
     * 编辑功能类
     */
    private var selectionHelper: PrintRecordEditHelper? = null

    /**
     * VB
     */
    private lateinit var viewBinding: PrintHistoryListBinding

    /**
     * 删除打印记录的提示框
     */
    private var deleteDialog: MessageDialog2? = null

    /**
     * 评分跳转
     */
    private val mActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The launcher is used only for the rating editor started from commentTv. The record
            // is patched only when both recordId and commentId come back non-empty.
            result.data?.getStringExtra("recordId")?.let { id ->
                val commentId = result.data?.getStringExtra("commentId")
                if (id.isNotEmpty() && !commentId.isNullOrEmpty()) {
                    // A linear search over the view model's records finds the matching id, sets
                    // its commentId and keeps its data index.
                    val count = recordViewModel.getRecords().size
                    var index = -1
                    for (i in 0 until count) {
                        val bean = recordViewModel.getRecords()[i]
                        if (id == bean.id) {
                            bean.commentId = commentId
                            index = i
                            break
                        }
                    }
                    if (index != -1) {
                        // Adapter positions count header views, so the header count is added. For
                        // example, data index 4 with one header becomes notifyItemChanged(5).
                        mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
                    }
                }
            }
        }
    }

    /**
     * Returns false until the shared view model has first been read in onLazyLoad. After that it
     * reports whether the edit helper is editing, and it builds the helper if none exists yet.
     */
    override fun canScrollForward(): Boolean {
        if (!viewModelLazy.isInitialized()) return false
        return getSelectionHelper().isEditing
    }

    /**
     * Backward scrolling is allowed only once at least one record has loaded.
     */
    override fun canScrollBackward(): Boolean {
        if (!viewModelLazy.isInitialized()) return false
        return recordViewModel.getRecords().isNotEmpty()
    }

    override fun onScrollStopped() {
        if (!viewModelLazy.isInitialized()) return
        // When scrolling stops, the edit helper is asked to handle a delete request. This call is
        // skipped until initialization has happened.
        getSelectionHelper().onDeleteRequested()
    }

    override fun onDestroyView() {
        // The loading dialog is dismissed before the base class tears the view down, so it does
        // not stay on screen after the list is gone.
        getLoadingDialog()?.dismiss()
        super.onDestroyView()
    }

    override fun getListPresenter(): BasePresenter<*>? {
        // No presenter is used. Loading goes through loadMoreData and refreshData to the view
        // model.
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_fragment_print_history_list
    }

    override fun onLazyLoad() {
        recordViewModel.listState2.observe(this, ::handleListState)
        recordViewModel.toast2.observe(this, ::handleToast)
        recordViewModel.removedIndex2.observe(this, ::handleItemRemoved)
        recordViewModel.hasFilter2.observe(this, ::handleEditStateChanged)
        // Earlier observers on the shared filter-changed LiveData are removed first, so a repeat
        // onLazyLoad does not register this fragment twice.
        sharedViewModel.getFilterChanged().removeObservers(this)
        sharedViewModel.getFilterChanged().observe(this, ::handleHasDataChanged)

        // A missing argument falls back to 0, and filterState2 == 0 is treated as "no filter" when
        // notifyFilterUpdate is called below.
        val status = arguments?.getInt("filterStatus") ?: 0
        // The filter is applied before super.onLazyLoad() runs.
        recordViewModel.setFilter(status)

        super.onLazyLoad()
        // Tells the host whether a filter is active. A nonzero filterState2 gives true.
        notifyFilterUpdate(recordViewModel.filterState2 != 0)

        // Loads the filter options that showFilterDialog later hands to the filter dialog.
        sharedViewModel.loadFilterOptions()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays off until the first result arrives. onPageLoaded and onLoadError
        // turn it back on, so the placeholder does not show before any data.
        mAdapter.isUseEmpty(false)
        // 每秒刷新一次可见条目
        val flow = flow {
            // This loop never ends on its own. It stops only when the view's lifecycleScope is
            // cancelled, which happens when the view is destroyed.
            while (true) {
                delay(1000)
                // The emitted value is ignored by the collector; each emission only marks one
                // tick.
                emit("ping!")
            }
        }
        // The collection runs in the view lifecycle scope, so the ticks stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flow.collect {
                val listAdapter = recyclerView.adapter as? ModelPrintListAdapter
                val parent = recyclerView as ViewGroup
                for (index in 0 until parent.childCount) {
                    // The scan stops at the first child that is not a ViewGroup, so rows after it
                    // are not refreshed on that tick.
                    if (parent.getChildAt(index) !is ViewGroup) {
                        break
                    }
                    val viewHolder = parent.getChildAt(index) as ViewGroup
                    // If the adapter is not a ModelPrintListAdapter, the safe cast yields null and
                    // no row is refreshed.
                    listAdapter?.refreshPrintedTime(viewHolder)
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return PrintHistoryListBinding.inflate(inflater, container, false).also {
            viewBinding = it
        }.root
    }

    /**
     * 开始加载数据
     */
    override fun loadMoreData() {
        // The page result arrives later through listState2 and is handled in handleListState.
        recordViewModel.loadNextPage()
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        // A refresh reloads from the first page. Its result comes back through listState2 with
        // isRefresh set.
        recordViewModel.refresh()
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The adapter starts with the view model's record list. The edit helper later replaces it
        // with setNewData when edit mode changes.
        mAdapter = ModelPrintListAdapter(
            recordViewModel.getRecords(),
            getSelectionHelper()
        )
        // The placeholder must exist before it is set as the adapter's empty view.
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        return mAdapter
    }

    /**
     * 处理列表项子控件的点击
     */
    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.getItem(position)
        if (bean !is PrintRecordListBean) return
        when (view.id) {
            R.id.itemGCodeCl -> {
                // In edit mode the tap only toggles selection and returns false, so the detail
                // screen opens only outside edit mode. Its result, request code 11, is handled in
                // onActivityResult.
                if (handleItemSelection(view, position, bean)) {
                    RouteNavigator.instance.openPrintRecordDetail(this,
                        printRecordId = bean.id,
                        stateType = 0,
                        requestCode = 11,
                        modelId = bean.id3mf)
                }
            }

            R.id.itemPrintMoreIv -> {
                showMoreMenu(bean)
            }

            R.id.itemPlayBackIv -> {
                openPlayback(bean)
            }

            R.id.itemDelayVideoIv -> {
                openDelayVideo(bean)
            }

            R.id.feedbackTv -> {
                AnalyticsTracker.instance.trackPrintRecordClick("4", bean.id)
                // isShowFeedback opens the feedback form. Otherwise a feedbackLogId other than
                // "-1" opens that log, and "-1" opens the feedback list.
                if (bean.isShowFeedback()) {
                    //跳转到反馈界面
                    RouteNavigator.instance.openFeedback(this,
                        aftersale_service = 1,
                        content_type = 13,
                        online_type = -1,
                        title = ""
                    )
                    return
                }
                if (bean.feedbackLogId != "-1") {
                    RouteNavigator.instance.openCloudLinkModel(this, bean.feedbackLogId, -1)
                } else {
                    RouteNavigator.instance.openFeedbackList(this)
                }
            }

            R.id.commentTv -> {
                // Rating actions apply only when isNeed3MFRating is true. isView3MFComment then
                // chooses between viewing the existing comment and opening the rating editor.
                if (bean.isNeed3MFRating()) {
                    if (bean.isView3MFComment()) {
                        AnalyticsTracker.instance.trackPrintRecordClick("7", bean.id)
                        val bundle = Bundle()
                        bundle.putString("id3mf", bean.id3mf)
                        bundle.putString("recordId", bean.id)
                        bundle.putString("commentId", bean.commentId)
                        bundle.putString("modelGroupId", bean.modelGroupId)
                        bundle.putBoolean("is3mfComment", true)
                        bundle.putBoolean("singleRating", true)
                        RouteNavigator.instance.openCommentDetail(requireContext(), bundle)
                    } else {
                        AnalyticsTracker.instance.trackPrintRecordClick("6", bean.id)
                        val bundle = Bundle()
                        bundle.putString("id3mf", bean.id3mf)
                        bundle.putInt("plateIndex", bean.plateIndex)
                        bundle.putString("recordId", bean.id)
                        bundle.putString("modelId", bean.modelGroupId)
                        // A record with printState 2 gets a 5-point scale; any other state, such
                        // as 1, gets 3.
                        bundle.putInt("maxRating", if (bean.printState == 2) 5 else 3)
                        val intent = Intent(requireContext(), Score3mfEditActivity::class.java)
                        intent.putExtras(bundle)
                        // The editor's result returns to mActivityResultLauncher, which writes the
                        // new commentId onto the matching record.
                        mActivityResultLauncher.launch(intent)
                    }
                }
            }
            R.id.pFailStateFl -> {
                val type = bean.printer?.type
                // DLP printers skip the failure dialog. A null printer type does not match, so the
                // dialog still opens.
                if (type == SliceType.DLP.v) return
                showRecordDialog(bean)
            }
        }
    }

    fun openDelayVideo(bean: PrintRecordListBean) {
        RouteNavigator.instance.openVideoDelay(
            this,
            bean.timelapseId,
            false,
            -1
        )
    }

    fun openPlayback(bean: PrintRecordListBean) {
        // Uses the record name if it is not blank, else the gcode name, else "". For example, a
        // name of "  " with the gcode name "a.gcode" gives "a.gcode".
        val printFileName = bean.name.takeIf { it.isNotBlank() }
            ?: bean.gcodeInfo?.getName("")?.takeIf { it.isNotBlank() }
            ?: ""
        RouteNavigator.instance.openPrintPlayback(
            this,
            recordId = bean.id,
            playerTaskId = bean.videoRecordId,
            printFileName
        )
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.getItem(position)
        if (bean !is PrintRecordListBean) return
        // The Boolean result is ignored, so outside edit mode a tap on the whole row does nothing;
        // only itemGCodeCl opens the detail.
        handleItemSelection(view, position, bean)
    }

    private fun handleListState(data: NetListLiveData) {
        // States other than Success and Error are ignored.
        when (data) {
            is NetListLiveData.Success -> {
                onPageLoaded(data.index, data.len, data.isRefresh, data.hasMore)
            }

            is NetListLiveData.Error -> {
                onLoadError(data.errorCode, data.errorMsg, data.isRefresh)
            }

            else -> Unit
        }
    }

    private fun handleToast(msg: ToastMsg) {
        showToast(msg.msg)
    }

    /**
     * 列表项目被删除
     */
    private fun handleItemRemoved(position: Int?) {
        // The position is a data index; notifyItemRemovedAt adds the header offset.
        notifyItemRemovedAt(position!!)
    }

    /**
     * 筛选状态变化时更新筛选标记并显示加载框
     */
    private fun handleEditStateChanged(editMode: Boolean?) {
        // A true value tells the host a filter is active and shows the loading dialog. The next
        // page result or error dismisses it.
        notifyFilterUpdate(editMode!!)
        showLoading()
    }

    /**
     * 列表项目中有一个被修改
     */
    private fun handleItemChangedCallback(position: Int) {
        // Passed to refreshRecord as the callback used once the record has been reloaded.
        notifyItemChangedAt(position)
    }

    private fun handleDataSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    private fun handleHasDataChanged(hasData: Boolean?) {
        // The argument is ignored; the filter flag is computed again from filterState2.
        notifyFilterUpdate(recordViewModel.filterState2 != 0)
    }

    /**
     * 绑定空界面
     */
    private fun showEmptyView() {
        placeholderView?.apply {
            this.showEmpty(
                R.mipmap.m_cs_printer_bg_empty,
                text = getString(R.string.m_cs_text_empty_print_list)
            )
        }
        placeholderView?.setButton("", 8)
    }

    /**
     * 删除刷新
     */
    fun notifyItemRemovedAt(position: Int) {
        // The header count is added to turn the data index into an adapter position. The host is
        // then told to refresh its edit state.
        mAdapter.notifyItemRemoved(position + mAdapter.headerLayoutCount)
        notifyEditStateUpdate()
    }

    /**
     * 刷新部分数据
     */
    private fun notifyItemChangedAt(position: Int) {
        mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
    }

    /**
     * 通知筛选状态更新
     */
    fun notifyFilterUpdate(editMode: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("updateFilter", editMode)
        // Filter and edit notifications are both posted as "update"; the receiver tells them apart
        // by the updateFilter or updateEdit key.
        postMsg2("update", bundle)
    }

    private fun notifyEditStateUpdate() {
        val bundle = Bundle()
        bundle.putString("updateEdit", "1")
        postMsg2("update", bundle)
    }

    /**
     * 列表更新
     */
    private fun notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged()
    }

    private fun onPageLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        dismissLoading()
        mAdapter.isUseEmpty(true)
        // Only a refresh resets the empty view and posts the edit state again; appended pages go
        // straight to updateListData.
        if (isRefresh) {
            showEmptyView()
            //刷新数据之后强制重新设置编辑状态
            notifyEditStateUpdate()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    private fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        dismissLoading()
        mAdapter.isUseEmpty(true)
        // finishLoading always runs. The error view and full redraw happen only for a refresh, so
        // a failed load-more keeps the rows already shown.
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun dismissLoading() {
        getLoadingDialog()?.dismiss()
    }

    private fun showLoading() {
        // The dialog is created on first use and reused after that. Back can cancel it; a touch
        // outside cannot.
        if (getLoadingDialog() == null) {
            setLoadingDialog(LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            })
        }
        getLoadingDialog()?.show()
    }

    fun showRecordDialog(item: PrintRecordListBean) {
        PrintFailDialog(requireActivity()).apply {
            this.bindRecord(item)
            show()
        }
    }

    fun showDeleteConfirm(bean: PrintRecordListBean) {
        // The dialog is created once, but its actions are set again on every call, so confirming
        // deletes the record passed this time.
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(requireActivity(), getString(com.rentetia.baselibrary.R.string.m_cs_del_print_confirm_tip), "")
        }
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            recordViewModel.deleteRecord(bean)
        }
        deleteDialog?.setLeftClickAction { dialog, _ ->
            dialog.dismiss()
        }
        deleteDialog?.show()
    }

    /**
     * 打开筛选界面
     */
    fun showFilterDialog() {
        if (isViewDestroyed()) return
        // The dialog is shown first and then given the shared options, the selected device ids and
        // the current state filter.
        PrintRecordFilterDialogFragment().apply {
            this@apply.show(childFragmentManager, "filter")
            this.refreshFilterData(
                sharedViewModel.getFilterOptions(),
                recordViewModel.filterDeviceIds,
                recordViewModel.filterState2
            )
        }
    }

    fun showMoreMenu(bean: PrintRecordListBean) {
        val tmpMoreList = ArrayList<LibDialogCommonItemBean>()
        // The menu has one entry, id 22. The click callback checks that id rather than the
        // position.
        tmpMoreList.add(LibDialogCommonItemBean(id = 22, name = getString(com.rentetia.baselibrary.R.string.delete)))
        val dialog = BottomListDialog(requireContext(), com.rentetia.ui.R.color.textNormalColor)
        dialog.showItems(tmpMoreList) { di, position ->
            di.dismiss()
            if (tmpMoreList[position].id == 22) {
                // Both the callback's dialog and the local reference are dismissed before the
                // delete confirmation opens.
                dialog.dismiss()
                showDeleteConfirm(bean)
            }
        }
    }

    /**
     * 获取选择处理器
     */
    fun getSelectionHelper(): PrintRecordEditHelper {
        // The first call builds the helper and caches it with also; later calls return the same
        // instance.
        return selectionHelper ?: PrintRecordEditHelper(this, object : PrintRecordEditHelper.EditCallback {
            override fun setEditStateWithData(editState: Boolean, dataList: List<PrintRecordListBean>) {
                // Edit mode shows the helper's list, and leaving edit mode puts the view model's
                // records back.
                if (editState) {
                    mAdapter.setNewData(dataList)
                } else {
                    mAdapter.setNewData(recordViewModel.getRecords())
                }
                notifyEditStateUpdate()
            }

            override fun setEditModeUi(editState: Boolean) {
                notifyEditStateUpdate()
            }

            override fun setListEnabled(enable: Boolean) {
                if (enable) {
                    // Enabling restores the base class's enableRefresh and enableLoadMore flags
                    // instead of forcing both on.
                    refreshLayout?.setEnableRefresh(enableRefresh)
                    refreshLayout?.setEnableLoadMore(enableLoadMore)
                } else {
                    refreshLayout?.setEnableRefresh(false)
                    refreshLayout?.setEnableLoadMore(false)
                }
            }

            override val items: List<PrintRecordListBean>
                get() = recordViewModel.getRecords()

            override fun refreshList() {
                mAdapter.notifyDataSetChanged()
            }

            override fun showLoading(isShow: Boolean) {
                if (isShow) {
                    this@ModelPrintedListFragment.showLoading()
                } else {
                    this@ModelPrintedListFragment.dismissLoading()
                }
            }

            override fun onDeleteFinished() {
                // After a delete finishes, autoRefresh reloads the list from the server.
                refreshLayout?.autoRefresh()
            }

            override fun onItemsRemoved(removeList: ArrayList<PrintRecordListBean>, allRemove: Boolean) {
                // The empty view is turned off when every item was removed, and on otherwise. The
                // adapter is redrawn once the view model has removed the records.
                mAdapter.isUseEmpty(!allRemove)
                recordViewModel.removeRecords(removeList) {
                    notifyAdapterChanged()
                }
                notifyEditStateUpdate()
            }
        }).also { selectionHelper = it }
    }

    /**
     * 用户选择列表项
     */
    fun handleItemSelection(view: View, position: Int, bean: PrintRecordListBean): Boolean {
        return if (getSelectionHelper().isEditMode) {
            // The checkbox on the visible row is flipped directly before toggling. If the row is
            // off screen, the holder is null and only the helper's state changes.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            viewHolder?.itemView?.findViewById<AppCompatCheckBox?>(R.id.itemPrintCb)?.apply {
                isChecked = !bean.isSelect
            }
            getSelectionHelper().toggleItem(position, bean)
            false
        } else {
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            44 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Request 44 returns a postId and the records it applies to. That blog id is
                    // set on those records by their ids.
                    val result = data?.getSerializableExtra("printRecordIds") as? ArrayList<PrintRecordListBean>
                    val postId = data?.getStringExtra("postId")
                    // The update runs only when postId is non-empty and the record list is
                    // non-empty.
                    if (postId != null && postId.isNotEmpty() && !result.isNullOrEmpty()) {
                        recordViewModel.setBlogIdForRecords(postId, ArrayList(result.map { it.id })) {
                            handleDataSetChanged()
                        }
                    }
                }
            }
            33 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing "pos" gives -1. The row is redrawn only when setFeedbackLogId
                    // returns non-null.
                    val position = data?.getIntExtra("pos", -1) ?: -1
                    val result = recordViewModel.setFeedbackLogId(
                        data?.getIntExtra("pos", -1) ?: -1,
                        data?.getStringExtra("feedbackId"))
                    if (result != null) {
                        mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                    }
                }
            }
            11 -> {
                // Request 11 comes from the detail screen. RESULT_OK replaces the record with the
                // one returned; any other result reloads it and redraws its row through
                // handleItemChangedCallback.
                if (data == null) return
                val printRecord = data.getSerializableExtra("printRecord") ?: return
                if (printRecord is PrintRecordListBean) {
                    if (resultCode == Activity.RESULT_OK) {
                        recordViewModel.updateRecord(printRecord)
                    } else {
                        recordViewModel.refreshRecord(printRecord, ::handleItemChangedCallback)
                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(filterStatus: Int) = ModelPrintedListFragment().apply {
            // The filterStatus stored here is read back in onLazyLoad to set the initial filter.
            this.arguments = Bundle().apply {
                putInt("filterStatus", filterStatus)
            }
        }
    }
}
