/*
 * Shows a bottom sheet of print records for the user to pick from, backed by a
 * PrintRecordChooseViewModel held in the host activity's ViewModelStore. onViewCreated first sets
 * up the refresh layout, recycler view and buttons in onListInit, then onListViewCreated observes
 * the view model's page index and load state and asks it to reload records. Load-state updates
 * drive the loading view, the empty view and paging through updateListData. Item clicks toggle
 * selection, keep the view model's selected count and slice-type filter in step, and refresh the
 * done button. Pressing done submits the pick through the view model, which calls back to show a
 * confirm dialog that applies the result.
 */
package com.rentetia.modulecloudslice.module.choosecut

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.CommonListBottomSheetDialogFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import com.rentetia.modulecloudslice.module.printlist.adapter.PrintRecordPickListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.DensityUtils2
import unnamed.FragmentPrintRecordListBinding
import unnamed.MessageDialog2
import unnamed.ScreenUtils2
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 选择切片列表弹窗
 */
class PickPrintRecordListFragment: CommonListBottomSheetDialogFragment() {

    /**
     * Resolved against the activity's ViewModelStore rather than the fragment's, so any other user
     * of this class in the same activity gets the same instance, records and selection.
     * requireActivity means the first access must happen while the fragment is attached.
     */
    private val viewModel: PrintRecordChooseViewModel by lazy {
        val activity = requireActivity()
        ViewModelLazy(
            PrintRecordChooseViewModel::class,
            { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory },
            { activity.defaultViewModelCreationExtras }
        ).value
    }

    private lateinit var binding: FragmentPrintRecordListBinding

    /**
     * Assigned in createAdapter; before that, the null-safe calls made on it elsewhere do nothing.
     */
    private var adapter: PrintRecordPickListAdapter ? = null

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding.smartRefreshLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    /**
     * Observers are registered before reloadRecords, so the load states that the reload emits
     * reach handleListState.
     */
    override fun onListViewCreated() {
        viewModel.pageIndexData.observe(this) { onPageIndexChanged(it) }
        viewModel.loadState.observe(this) { handleListState(it) }
        viewModel.reloadRecords()
    }

    override fun refreshData() {
        viewModel.loadFirstPage()
    }

    override fun loadMoreData() {
        viewModel.loadNextPage()
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Built over viewModel.printRecords, so the rows shown are the view model's record list.
        val adapter = PrintRecordPickListAdapter(viewModel.printRecords)
        // Must run before getStatusLayout, otherwise there is no status view to use as the empty
        // view.
        initStatusLayout()
        adapter.setEmptyView(getStatusLayout()?.getView())
        adapter.setOnItemClickListener { ada, view, position ->
            onItemClick(ada, view, position)
        }
        this.adapter = adapter
        // Marks the record with unDeletedPrintId; onItemClick refuses to toggle that record.
        adapter.selectedId = viewModel.unDeletedPrintId
        return this.adapter!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPrintRecordListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners and the adapter must be in place before onListViewCreated starts loading
        // data into them.
        onListInit()
        onListViewCreated()
    }

    override fun onListInit() {
        /**
         * set bottomsheet extends height
         */
        binding.root.layoutParams.apply {
            // Stretches the sheet to 85% of the screen, e.g. a 2000 px screen gives a 1700 px
            // sheet.
            height = ((ScreenUtils2.getScreenHeight() * 0.85).toInt())
        }

        getRefreshLayout().run {
            setOnRefreshListener {
                refreshData()
            }
            setOnLoadMoreListener {
                loadMoreData()
            }
        }
        getRecyclerView().run {
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            adapter = createAdapter()
            addItemDecoration(SpacingItemDecoration())
        }
        binding.tvDone.clickWithTrigger {
                // The callback receives the picked records with a flag as a Pair, which is passed
                // on unchanged to the confirm dialog.
                viewModel.updatePageState(PrintFileParamsViewModel.PageAction.SUBMIT_PICK) {
                    showBindModelDialog(it)
                }
            }
        binding.tvCancel.clickWithTrigger {
                dismiss()

            }
        updateDoneButton()
    }

    /**
     * Success and Error both hide the spinner before handing off; any other state is treated as
     * loading and shows it.
     */
    private fun handleListState(data: NetListLiveData) {
        if (data is NetListLiveData.Success) {
            binding.loadingView.stopLoading()
            binding.loadingView.visibility = View.GONE
            onDataLoaded(data.index, data.len, data.isRefresh, data.hasMore)
        } else if (data is NetListLiveData.Error) {
            binding.loadingView.stopLoading()
            binding.loadingView.visibility = View.GONE
            showError(
                data.errorCode, data.errorMsg, data.isRefresh
            )
        } else {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.startLoading()
        }
    }

    //region pick result

    fun showBindModelDialog(it: Pair<ArrayList<PrintFileRecordBean>,Boolean>) {
        MessageDialog2(
            requireActivity(),
            getString(com.rentetia.cloudslice.R.string.e_cs_dialog_pick_record_bind_model,viewModel.modelName),
            null,
            getString(com.rentetia.ui.R.string.cancel_text),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            },
            getString(R.string.text_confirm),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Only the confirm button applies the pick; the cancel button, back and an outside
                // touch just close the dialog.
                viewModel.applyPickResult(it)
            }
        ).run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }
    //endregion pick result

    //region data updater

    fun updateDoneButton() {
        // With selectedCount 3 the label becomes text_done_sure plus " (3) "; with 0 there is no
        // suffix and the button is disabled.
        val doneCount = if (viewModel.selectedCount > 0) " (${viewModel.selectedCount}) " else ""
        binding.tvDone.isEnabled = viewModel.selectedCount > 0
        binding.tvDone.text = getString(R.string.text_done_sure) + doneCount
    }

    private fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isRefresh) {
            // On a first-page load the filter and the count label are applied again, so the new
            // rows show the current selection state.
            adapter?.filterType = viewModel.getSliceType()
            updateDoneButton()
        }
        // The empty view is used only when the page just loaded has no rows.
        adapter?.isUseEmpty(len == 0)

        showEmptyView()

        updateListData(
            index, len, isRefresh, hasMore
        )
    }

    private fun showEmptyView() {
        getStatusLayout()?.run {
            showEmpty(
                R.mipmap.m_group_ic_circle_no, text = getString(R.string.empty_text_no_data)
            )
        }
        // An empty label with View.GONE hides the status layout's action button.
        getStatusLayout()?.setButton("", View.GONE)
    }

    private fun showError(errorCode:Int, errorMsg : String, isRefresh:Boolean) {
        adapter?.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        ToastUtils.showToast(
            RetrofitThrowable.resolveErrorMessage(
                errorCode, errorMsg
            )
        )
        // Only a failed refresh swaps in the error view; a failed load-more keeps the rows already
        // shown and only shows the toast.
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            adapter?.notifyDataSetChanged()
        }
    }

    //endregion data updater

    //region event handler

    /**
     * page index changed, change the ui.
     */
    private fun onPageIndexChanged(it: Int?) {
        when (it) {
            // Only the RECORDS index is handled. If records are already loaded the list is just
            // redrawn with the current filter; otherwise autoRefresh fires the refresh listener,
            // which calls loadFirstPage.
            PrintFileParamsViewModel.PageIndex.RECORDS.ordinal -> {
                if (viewModel.printRecords.isNotEmpty()) {
                    updateDoneButton()
                    adapter?.filterType = viewModel.getSliceType()
                    adapter?.notifyDataSetChanged()
                } else {
                    getRefreshLayout().autoRefresh()
                }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View?, position: Int) {
        val data = adapter.data[position]
        if (data is PrintRecordListBean) {
            // The record matching unDeletedPrintId cannot be selected or deselected.
            if (data.id == viewModel.unDeletedPrintId) {
                return
            }

            // A slice type of 0 means no filter. Once it is set, only records of that type can be
            // toggled: after a type 2 record is picked, type 3 clicks are ignored until the count
            // returns to 0.
            if (viewModel.getSliceType() != 0 && viewModel.getSliceType() != data.type) {
                return
            }

            data.isSelect = !data.isSelect

            if (data.isSelect) {
                viewModel.selectedCount = viewModel.selectedCount+1
            } else {
                viewModel.selectedCount = viewModel.selectedCount-1
            }
            // The first selection sets the filter to that record's type, and removing the last
            // selection clears it back to 0.
            if (data.isSelect && viewModel.selectedCount == 1) {
                viewModel.setSliceTypeFilter(data.type)
            } else if (!data.isSelect && viewModel.selectedCount == 0) {
                viewModel.setSliceTypeFilter(0)
            }
        }
        // This redraw runs even when the click was ignored above or the row is not a
        // PrintRecordListBean.
        this.adapter?.filterType = viewModel.getSliceType()
        this.adapter?.notifyDataSetChanged()
        updateDoneButton()
    }

    //endregion event handler

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * 10 dp converted to pixels once, when the decoration is created.
         */
        private val itemSpacing = DensityUtils2.dp2px(10f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val type = parent.getChildViewHolder(view).itemViewType
            // header (273) and empty (1365) views of the adapter get no spacing
            if (type == 273 || type == 1365) {
                outRect.set(0,0,0,0)
            } else {
                val pos = parent.getChildAdapterPosition(view)
                // The first item also gets half the spacing above it; with 25 px spacing, integer
                // division gives 12 px on top and 25 px below.
                if (pos == 0) {
                    outRect.set(0, itemSpacing / 2, 0, itemSpacing)
                } else {
                    outRect.set(0, 0, 0, itemSpacing )
                }
            }
        }
    }
}
