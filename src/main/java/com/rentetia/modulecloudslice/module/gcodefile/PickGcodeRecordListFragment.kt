/*
 * Shows a selectable list of slice file records that reads its records from a
 * PrintFileListViewModel shared with the host activity, with a Boolean argument choosing which of
 * that view model's record lists and loading streams are used. onLazyLoad subscribes to the view
 * model's page index, slice type and loading data, and each update resets the adapter's filter
 * type and redraws. Item clicks flip the selection flag on the shared record, adjust the view
 * model's count and set the slice type when the count reaches one or drops to zero. The adapter
 * holds the view model's own list rather than a separate copy of it.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean
import unnamed.BasePresenter
import unnamed.DensityUtils2
import unnamed.PrintFileListViewModel
import unnamed.ToastUtils

/**
 * 拾取切片文件列表Fragment
 *
 */
class PickGcodeRecordListFragment : BaseCommonListFragment() {

    /**
     * Read lazily, so arguments must be set before the first access; if there are no arguments,
     * the value is true.
     */
    private val gcodeTypeLazy = lazy { readGcodeType() }
    /**
     * Lazy so that requireActivity, which throws if the fragment is not attached, runs only on
     * first use.
     */
    private val viewModelLazy = lazy { createViewModel() }
    private var adapter: GCodeRecordListAdapter? = null

    override fun getListPresenter(): BasePresenter<*>? = null

    private fun readGcodeType(): Boolean = arguments?.getBoolean("gcodeType") ?: true

    private fun isGcodeType(): Boolean = gcodeTypeLazy.value

    private val viewModel: PrintFileListViewModel
        get() = viewModelLazy.value

    // 与宿主Activity共享同一个ViewModel
    private fun createViewModel(): PrintFileListViewModel {
        val activity = requireActivity()
        return activity.viewModels<PrintFileListViewModel>().value
    }

    /**
     * Fetched anew on each access; createAdapter passes this same list to the adapter, so changes
     * the view model makes to it show up after a notify.
     */
    private val viewModelRecords: MutableList<GcodeRecordInfoBean>
        get() = viewModel.getRecords(isGcodeType())

    /**
     * Observers use this fragment as lifecycle owner; runWhenLoaded adds a refresh once the chosen
     * list has loaded.
     */
    override fun onLazyLoad() {
        viewModel.getPageIndexLive().observe(this, ::onSelectCountChanged)
        viewModel.getSliceTypeLive().observe(this, ::onSelectedTypeChanged)
        viewModel.getLoadingLive(isGcodeType()).observe(this, ::onListDataChanged)
        viewModel.runWhenLoaded(isGcodeType()) { onDataRefreshed() }
    }

    private fun onSelectCountChanged(selectCount: Int?) {
        // Continues only when a zero value matches the flag: with the flag true, a value of 0 goes
        // on and 1 returns, and with the flag false it is the other way round.
        if ((selectCount == 0) != isGcodeType()) {
            return
        }
        if (viewModelRecords.isNotEmpty()) {
            adapter?.setFilterType(viewModel.getSliceType())
            adapter?.notifyDataSetChanged()
        }
    }

    private fun onSelectedTypeChanged(selectedType: Int?) {
        adapter?.setFilterType(selectedType ?: 0)
        adapter?.notifyDataSetChanged()
    }

    private fun onListDataChanged(data: NetListLiveData?) {
        when (data) {
            is NetListLiveData.Success -> onLoadSuccess(data.index, data.len, data.isRefresh, data.hasMore)
            is NetListLiveData.Error -> onLoadError(data.errorCode, data.errorMsg, data.isRefresh)
            else -> {}
        }
    }

    private fun onDataRefreshed() {
        adapter?.setFilterType(viewModel.getSliceType())
        adapter?.notifyDataSetChanged()
    }

    /**
     * 加载下一页成功
     *
     * @param index 索引
     * @param len 长度
     * @param needClear 需要清除重新加载
     * @param hasMore 是否有更多
     */
    private fun onLoadSuccess(index: Int, len: Int, needClear: Boolean, hasMore: Boolean) {
        if (needClear) {
            adapter?.setFilterType(viewModel.getSliceType())
            viewModel.notifyTotalCount()
        }
        // The empty view is used only when the loaded page has no items.
        adapter?.isUseEmpty(len == 0)
        placeholderView?.showEmpty(R.mipmap.m_group_ic_circle_no, text = getString(R.string.empty_text_no_data))
        placeholderView?.setButton("", 8)
        updateListData(index, len, needClear, hasMore)
    }

    /**
     * 加载下一页失败处理
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param needClear 需要清除列表
     */
    private fun onLoadError(errorCode: Int, errorMsg: String, needClear: Boolean) {
        // The toast appears on every error, but the error view and redraw happen only when the
        // list was being cleared.
        adapter?.isUseEmpty(true)
        finishLoading(needClear)
        ToastUtils.showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (needClear) {
            showErrorView(errorCode, errorMsg)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return GCodeRecordListAdapter(viewModelRecords).apply {
            initPlaceholderView()
            setEmptyView(placeholderView?.getView())
            setOnItemClickListener { adapter, _, position -> onItemClick(adapter, position) }
            // Until this runs, every adapter?. call in the other callbacks does nothing.
            this@PickGcodeRecordListFragment.adapter = this
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Items that are not GcodeRecordInfoBean are ignored.
        val item = adapter.data[position] as? GcodeRecordInfoBean ?: return
        // The record whose id equals unDeletedPrintId can never be selected or cleared.
        if (item.id == viewModel.unDeletedPrintId) {
            return
        }
        // Slice type 0 lets every item toggle; a nonzero type allows only items of that type.
        if (viewModel.getSliceType() != 0 && viewModel.getSliceType() != item.type) {
            return
        }
        item.isSelect = !item.isSelect
        if (item.isSelect) {
            viewModel.adjustCount(isGcodeType(), 1)
        } else {
            viewModel.adjustCount(isGcodeType(), -1)
        }
        // Example: with type 0 and nothing selected, picking a type-2 item makes the total 1, so
        // type 2 is selected and the method returns without redrawing here.
        if (item.isSelect && viewModel.getTotalCount() == 1) {
            viewModel.onSliceTypeSelected(item.type)
            return
        }
        if (!item.isSelect && viewModel.getTotalCount() == 0) {
            viewModel.onSliceTypeSelected(0)
            return
        }
        this.adapter?.notifyDataSetChanged()
    }

    override fun onViewReady(container: View) {
        super.onViewReady(container)
        recyclerView.setHasFixedSize(true)
        val dividerLine = SpacingItemDecoration()
        recyclerView.addItemDecoration(dividerLine)
    }

    override fun refreshData() {
        viewModel.loadNextPage(isGcodeType())
    }

    override fun loadMoreData() {
        viewModel.refresh(isGcodeType())
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        private val spacing = DensityUtils2.dp2px(10F)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemLayoutType = parent.getChildViewHolder(view).itemViewType
            // Items of these two view types get no spacing.
            if (itemLayoutType == 273 || itemLayoutType == 1365) {
                outRect.set(0, 0, 0, 0)
                return
            }

            // Position 0 gets half the spacing above it, and every item gets the full spacing
            // below it.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, spacing / 2, 0, spacing)
            } else {
                outRect.set(0, 0, 0, spacing)
            }
        }
    }

    companion object {

        /**
         * 构造方法
         *
         * @param isCloud 标识云端还是本地记录
         * @return [PickGcodeRecordListFragment]的实例
         */
        fun newInstance(isCloud: Boolean): PickGcodeRecordListFragment {
            // The isCloud value is stored under the key that readGcodeType reads.
            return PickGcodeRecordListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("gcodeType", isCloud)
                }
            }
        }
    }
}
