/*
 * Shows a paged, searchable list of G-code files for one tab of the selection activity and returns
 * the file the user picks to the calling activity. Arguments with device limits go into a
 * fragment-scoped view model, and the fragment observes its list, paging, loading and check
 * results to drive the refresh layout and adapter. An activity-scoped view model shares filter
 * changes and per-tab "has data" flags between tabs, keyed by the tab value. Clicking an item asks
 * the view model to check the file; a passing result goes to PrintDialogHelper, whose onPrint
 * callback sets RESULT_OK with the file and finishes the activity. Observers are registered in
 * createContentView, and the first load starts from onLazyLoad.
 */
package com.rentetia.modulecloudslice.module.gocde.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.select.adapter.SelectGCodeListAdapter
import unnamed.CommonListBinding
import unnamed.MessageDialog2
import unnamed.CommonEmptyViewHelper
import unnamed.PrintDialogHelper
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.OfficialHeaderBinding
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import unnamed.GcodeSelectViewModel
import unnamed.GCodeSelectViewModel
import unnamed.click

class SelectGCodeListFragment : BaseFragment() {

    /**
     * Argument keys read by tabType, presenter and bindViewModel; the ARG_TAB_TYPE value is
     * compared with SelectGCodeActivity.TAB values.
     */
    companion object {
        const val ARG_TYPE = "type"

        const val ARG_DN = "dn"

        const val ARG_NOZZLE_DIAMETER = "nozzleDiameter"
        const val ARG_MAX_NOZZLE_TEMP = "maxNozzleTemp"
        const val ARG_MAX_BED_TEMP = "maxBedTemp"

        const val ARG_EXTRA_MODEL: String = "DeviceTypeInfoBean"

        //云切片tab 或者 官方tab
        const val ARG_TAB_TYPE: String = "tab"
    }

    /**
     * Kept as a separate Lazy so receiveMessage can test isInitialized() without forcing the
     * layout to inflate.
     */
    private val bindingLazy = lazy {
        CommonListBinding.inflate(LayoutInflater.from(context))
    }
    private val binding: CommonListBinding by bindingLazy
    /**
     * Bundle.getInt returns 0 for a missing key, so the CLOUD fallback applies only when the
     * fragment has no arguments at all.
     */
    private val tabType: Int by lazy {
        arguments?.getInt(ARG_TAB_TYPE) ?: SelectGCodeActivity.TAB.CLOUD.v
    }
    private val viewModel: GcodeSelectViewModel by viewModels()
    /**
     * Shared by all tabs of the host activity; filter events and tab data flags pass through it.
     */
    private val activityViewModel: GCodeSelectViewModel by activityViewModels()
    private val headerBinding: OfficialHeaderBinding by lazy { OfficialHeaderBinding.inflate(layoutInflater) }

    /**
     * Reads the "Print_Times" flag from the arguments, defaulting to false when there are none;
     * onPrint ends the screen with the chosen file and count.
     */
    private val presenter: PrintDialogHelper by lazy {
        PrintDialogHelper(this, arguments?.getBoolean("Print_Times") ?: false, object : PrintDialogHelper.PrintCallback {
            override fun onPrint(gCodeInfoBean: GcodeSimpleBean, times: Int?) {
                finishWithResult(gCodeInfoBean, times)
            }
        })
    }

    private val adapter: SelectGCodeListAdapter by lazy {
        SelectGCodeListAdapter(viewModel, arrayListOf()).apply {
            setEmptyView(stateLayout.getView())
            // A tap on the incompleteLayer child opens the routed "/slice/gcode/dialog" target and
            // shows the resulting fragment as a dialog.
            setOnItemChildClickListener { _, view, _ ->
                if (view.id == R.id.incompleteLayer) {
                    DRouter.build("/slice/gcode/dialog")
                        .start(requireContext()) {
                            this@SelectGCodeListFragment.showIncompleteDialog(it)
                        }
                }
            }
            setOnItemClickListener { _, _, pos ->
                val multiItemEntity = getItem(pos)
                // Only entries with itemType 1 go to checkGcode; the as? cast hands null to the
                // view model if the entry is not a GcodeSimpleBean.
                if (multiItemEntity != null && multiItemEntity.itemType == 1) {
                    viewModel.checkGcode(multiItemEntity as? GcodeSimpleBean)
                }
            }
        }
    }

    /**
     * One helper serves as the adapter's empty view for both the empty-list and the error states.
     */
    private val stateLayout: CommonEmptyViewHelper by lazy {
        CommonEmptyViewHelper(requireContext())
    }

    /**
     * Inflated without a parent; it is attached as the adapter footer only once no more pages
     * remain.
     */
    private val footerView by lazy {
        LayoutInflater.from(context).inflate(com.rentetia.baselibrary.R.layout.refresh_footer, null)
    }

    /**
     * The first lambda runs a keyword search; the second reports a filter tap and tells the shared
     * view model whether this is the cloud tab.
     */
    private val searchBarHelper: SearchHelper by lazy {
        SearchHelper(requireContext(), SearchBarBinding.bind(binding.searchbarBinding),
            { search(it) },
            { activityViewModel.onFilterClick(tabTypeValue == SelectGCodeActivity.TAB.CLOUD.v) })
    }

    private fun showEmptyView() {
        // Keyword or time-range filters take precedence, so a filtered upload tab shows the filter
        // text rather than the upload tip.
        val emptyTip = when {
            viewModel.hasKeyword() || viewModel.hasTimeRange() -> R.string.m_cs_tip_empty_filter
            viewModel.isUploadTab() -> R.string.m_cs_empty_upload_tip
            else -> com.rentetia.baselibrary.R.string.empty_hint_no_gcode_go_slice_gcode
        }
        stateLayout.showEmpty(
            com.rentetia.baselibrary.R.mipmap.m_cs_ic_bg_gcode_empty, text = resources.getString(emptyTip)
        )
        stateLayout.setButton(resources.getString(R.string.m_cs_go_to_slice), View.GONE)
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * The dialog cannot be dismissed by back or outside touch; success runs only from the right
     * button, before the dialog closes.
     */
    private fun showRetryDialog(strId: Int, success: () -> Unit) {
        val msg = getString(strId)
        MessageDialog2(
            requireActivity(),
            msg,
            getString(com.rentetia.baselibrary.R.string.m_account_text_tips),
            rightText = getString(com.rentetia.baselibrary.R.string.dialog_text_continue_print),
            rightClickListener = { dialog, _ ->
                success.invoke()
                dialog.dismiss()
            },
            leftText = getString(com.rentetia.libdialog.R.string.libdialog_cancel_text),
            leftClickListener = { dialog, _ -> dialog.dismiss() }
        ).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
    }

    private fun bindViewModel() {
        // The optional values are passed only when their key is present, because getFloat and
        // getInt return 0 for missing keys and 0 would be taken as a real limit; type falls back
        // to 1 only when arguments are null.
        viewModel.configureDevice(
            arguments?.getInt(ARG_TYPE) ?: 1,
            arguments?.getString(ARG_DN) ?: "",
            if (arguments?.containsKey(ARG_NOZZLE_DIAMETER) == true) arguments?.getFloat(ARG_NOZZLE_DIAMETER)
            else null,
            if (arguments?.containsKey(ARG_MAX_NOZZLE_TEMP) == true) arguments?.getInt(
                ARG_MAX_NOZZLE_TEMP
            ) else null,
            if (arguments?.containsKey(ARG_MAX_BED_TEMP) == true) arguments?.getInt(ARG_MAX_BED_TEMP) else null,
            arguments?.getSerializable(ARG_EXTRA_MODEL) as? DeviceTypeInfoBean,
            tabTypeValue,
        )
        activityViewModel.getFilterChange().observe(this) {
            // Events carry the tab value in first, so a filter change made for another tab is
            // ignored here.
            if (it.first != tabTypeValue) return@observe
            searchBarHelper.setFilterSelected(it.second)
            // The new time range is stored before autoRefresh so the reload uses it.
            viewModel.setTimeRange(activityViewModel.getFilter())
            binding.refreshLayout.autoRefresh()
        }
        viewModel.getListLiveData().observe(this) {
            adapter.setNewData(it)
        }
        // Success finishes the refresh or load-more and updates the footer; Error shows the
        // failure; any other state is ignored.
        viewModel.getListStateLiveData().observe(this) {
            when (it) {
                is NetListLiveData.Success -> {
                    onListResult(it.isRefresh, it.hasMore)
                }

                is NetListLiveData.Error ->
                    showError(it.errorCode, it.errorMsg, it.isRefresh)

                else -> {}
            }
        }
        viewModel.getErrorLiveData().observe(this) {
            showToast(it)
        }
        viewModel.getLoadingResultLive().observe(this) {
            if (it) showLoadingDialog()
            else hideLoadingDialog()
        }
        viewModel.getPositionLiveData().observe(this) {
            // The pair is (start position, count); a count of 0 sends no notification.
            if (it.second > 0) {
                adapter.notifyItemRangeRemoved(
                    it.first, it.second
                )
            }
        }
        viewModel.getStrictResult().observe(this) { bean ->
            when (bean) {
                is NetLiveData.Success -> {
                    bean.data?.let {
                        // Of the success triple, the first value is the file and the third is
                        // passed to dispatchPrint as the times argument.
                        presenter.dispatchPrint(it.first, it.third)
                    }
                }

                is NetLiveData.Error -> {
                    // Failures are told apart by message keys; messages other than these two show
                    // nothing.
                    when (bean.msg) {
                        "showSizeOver" -> {
                            presenter.showSizeOverTip()
                        }

                        "showDeviceUnPick" -> {
                            presenter.showDlpMismatchTip()
                        }
                    }
                }

                else -> {}
            }
        }
        viewModel.getAlternativeResult().observe(this) { bean ->
            when (bean) {
                is NetLiveData.Success -> {
                    // data.third is a string resource id for the warning text; continuing marks
                    // the file with notCheck and dispatches it with a times value of 0.
                    bean.data?.let { data ->
                        showRetryDialog(data.third) {
                            data.first.notCheck = true
                            presenter.dispatchPrint(data.first, 0)
                        }
                    }
                }

                is NetLiveData.Error -> {

                }

                else -> {}
            }
        }
    }

    private val tabTypeValue: Int
        get() = tabType

    private fun showIncompleteDialog(it: Result) {
        // Only a DialogFragment result is shown, in the child fragment manager under the tag
        // "incomplete"; other results do nothing.
        val dialog = it.getFragment()
        if (dialog is DialogFragment) {
            dialog.show(childFragmentManager, "incomplete")
        }
    }

    private fun showLoadingDialog() {
        // Created once and reused; back can cancel it, an outside touch cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun onListResult(isRefresh: Boolean, hasMore: Boolean) {
        // The result can arrive after the view is gone, when binding and adapter must not be
        // touched.
        if (isViewDestroyed()) return
        // The empty view was turned off in onViewReady so it stays hidden until the first result
        // arrives.
        adapter.isUseEmpty(true)
        if (isRefresh) {
            resetRefreshState()
            showEmptyView()
            updateTabStatus()
        }
        // When isListEmpty() is true, the footer and finish call follow isRefresh and hasMore: for
        // example a refresh with hasMore false adds the footer, disables load-more and calls
        // finishRefreshWithNoMoreData; when false, only the refresh indicator stops.
        if (viewModel.isListEmpty()) {
            if (isRefresh) {
                updateLoadMoreFooter(hasMore)
                if (hasMore) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    binding.refreshLayout.finishRefreshWithNoMoreData()
                }
            } else {
                updateLoadMoreFooter(hasMore)
                if (hasMore) {
                    binding.refreshLayout.finishLoadMore()
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        } else {
            binding.refreshLayout.finishRefresh()
        }
    }

    private fun updateTabStatus() {
        // The flag is true only when the list value is non-null and has at least one entry.
        val gcodeList = viewModel.getListLiveData().value
        activityViewModel.setTabHasData(
            tabTypeValue, gcodeList != null && gcodeList.isNotEmpty()
        )
    }

    private fun refreshData() {
        resetRefreshState()
        viewModel.reloadList()
    }

    private fun resetRefreshState() {
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more follows isListEmpty(); when it returns false, an attached footer is also taken
        // off the adapter.
        binding.refreshLayout.setEnableLoadMore(viewModel.isListEmpty())

        // 根据加载更多按钮开关状态设置footerView
        if (!viewModel.isListEmpty() && footerView != null) {
            if (footerView?.parent != null) adapter.removeFooterView(footerView!!)
        }
    }

    //只有官方tab才有
    private fun addOfficialHeader(contentLayout: LinearLayout) {
        // Inserted at index 0 of the scroll content so the header sits above the list; closing it
        // only hides it, so it stays in the layout.
        contentLayout.addView(
            headerBinding.root,
            0,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        headerBinding.ivClose.click {
            headerBinding.root.visibility = View.GONE
        }
    }

    private fun search(keyword: String) {
        viewModel.setKeyword(keyword)
        // autoRefresh starts the refresh indicator, which calls the listener set in onViewReady
        // and reloads with the new keyword.
        binding.refreshLayout.autoRefresh()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first load waits for the base class's lazy-load signal instead of running when the
        // view is created.
        binding.refreshLayout.autoRefresh()
    }

    override fun onViewReady(view: View) {
        resetRefreshState()
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener { viewModel.loadNextPage() }
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SelectGCodeListFragment.context)
            adapter = this@SelectGCodeListFragment.adapter
        }
        adapter.isUseEmpty(false)
        searchBarHelper.initView()
        // 添加固定Header
        if (tabTypeValue == SelectGCodeActivity.TAB.OFFICIAL.v) {
            addOfficialHeader(view.findViewById(com.rentetia.modulebase.R.id.scrollContentLayout))
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before the layout exists are dropped, and so is the super call.
        if (!bindingLazy.isInitialized()) return
        super.receiveMessage(bundle)
        // Any bundle holding the "refresh" key reloads the list, whatever its value.
        if (bundle.containsKey("refresh")) {
            binding.refreshLayout.autoRefresh()
        }
    }

    private fun updateLoadMoreFooter(hasMore: Boolean) {
        if (!hasMore) {
            // With no more pages, the footer is detached from any earlier parent and added only
            // when the adapter has no footer yet.
            if (adapter.footerLayoutCount <= 0)
                footerView.apply {
                    (parent as ViewGroup?)?.removeView(this)
                }.also {
                    adapter.addFooterView(it)
                }
        } else {
            // With more pages, a footer that has no parent is not attached, so nothing is removed.
            if (footerView?.parent == null) return
            adapter.removeFooterView(footerView!!)
        }
        if (!hasMore) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            // resetNoMoreData clears the no-more-data mark so load-more works again after a
            // refresh.
            binding.refreshLayout.resetNoMoreData()
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    override fun getLayoutId(): Int = com.rentetia.baselibrary.R.layout.databinding_fragment_common_list

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the loading dialog so it does not stay on screen after the fragment's view is
        // gone.
        loadingDialog?.dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers use the fragment as lifecycle owner and are registered before the view is
        // returned, so no emission is missed once the view exists.
        bindViewModel()
        return binding.root
    }

    /**
     * Zero or empty defaults fall back to the no-network icon and the no-connection text; the
     * retry button repeats the refresh.
     */
    private fun showErrorState(errorStr: String = "", errorIcon: Int = 0) {
        this.stateLayout.showEmpty(
            emptyIcon = if (errorIcon != 0) errorIcon else com.rentetia.baselibrary.R.mipmap.bg_list_not_network, //没有网络的标识
            text = errorStr.ifEmpty { getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect) }
        )
        this.stateLayout.setButton(getString(com.rentetia.baselibrary.R.string.text_retry))
        this.stateLayout.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                binding.refreshLayout.autoRefresh()
            }
        })
    }


    private fun showError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        // 该页面已经销毁，不进行后续回调操作
        if (isViewDestroyed()) return
        binding.refreshLayout.finishRefresh()
        // finishLoadMore(false) marks a failed page load; items already in the list stay.
        if (!isRefresh) binding.refreshLayout.finishLoadMore(false)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        adapter.isUseEmpty(true)

        // The full error state replaces the list only for a failed refresh, not for a failed next
        // page.
        if (isRefresh) showErrorState(errorMsg)
    }


    private fun finishWithResult(gCodeInfoBean: GcodeSimpleBean, times: Int?) {
        // A null or non-positive count becomes 1, so 0 gives 1 and 3 stays 3.
        val printTimes = if (times != null && times > 0) times else 1
        gCodeInfoBean.printTimes = printTimes
        // The caller reads the chosen file from the "gCode" extra of the result intent.
        val data = Intent().apply { putExtra("gCode", gCodeInfoBean) }
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }
}
