/*
 * Shows the workbench's device list and switches the workbench to the device the user taps. The
 * adapter is built over the activity-scoped WorkbenchViewModel's deviceList. Loading happens in
 * the view model, and this fragment only reacts to its netListState and refreshState LiveData by
 * toggling the loading, empty and error views. createContentView registers the observers and
 * returns the binding root. onViewReady wires up the list, and onLazyLoad marks the current device
 * as selected and triggers loadDevices. A tap is routed by box type to the DLP, dry, FDM or
 * classic switch on the view model.
 */
package com.rentetia.moduledevices.module.switchbox

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import kotlinx.coroutines.launch
import unnamed.BasePresenter
import unnamed.DensityUtils
import unnamed.DeviceSwitchHelper
import unnamed.FragmentSwitchDeviceBinding
import unnamed.LazyClickListener
import unnamed.PrinterTypeViewModel
import unnamed.SensorsTracker
import unnamed.Throttle
import unnamed.WorkbenchViewModel
import unnamed.throttleClick

/**
 * 切换设备
 */
class SwitchDeviceFragment : BaseCommonListFragment() {

    companion object {
        @JvmStatic
        fun newInstance(dn: String): SwitchDeviceFragment = SwitchDeviceFragment().apply {
            // The device name stored here is read back lazily by deviceName under the same key.
            arguments = android.os.Bundle().apply { putString("dn", dn) }
        }
    }

    /**
     * Falls back to an empty string when arguments are missing or hold no "dn" entry.
     */
    private val deviceName by lazy {
        arguments?.getString("dn") ?: ""
    }

    /**
     * Inflated from the context without a parent; being lazy, the same binding and RecyclerView
     * are kept for the life of the fragment instance, even if its view is recreated.
     */
    private val binding by lazy {
        FragmentSwitchDeviceBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Scoped to the hosting activity rather than to this fragment, so the device list and its
     * states are shared with anything else using that activity's WorkbenchViewModel.
     */
    private val viewModel by lazy {
        requireActivity().viewModels<WorkbenchViewModel>().value
    }


    /**
     * Backed directly by the view model's deviceList, so that list is what the rows show; clicks
     * on child views inside a row go to onItemChildClicked.
     */
    private val listAdapter: SwitchDeviceListAdapter by lazy {
        SwitchDeviceListAdapter(viewModel.deviceList).apply {
            setOnItemChildClickListener(::onItemChildClicked)
        }
    }

    /**
     * The selected name is set before loadDevices starts, so rows bound from the result can
     * highlight the current device.
     */
    override fun onLazyLoad() {
        listAdapter.selectedDeviceName = deviceName
        viewModel.loadDevices()
        SensorsTracker.trackEvent("workbench_control_model", clickType = "1")
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.closeIv.throttleClick {
            viewModel.close()
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = listAdapter

        // Converts dp to pixels: 11dp for the left and right margins and 7dp for the gap above
        // each later row.
        val spaceHorizontal = DensityUtils.dp2px(11f)
        val spaceTop = DensityUtils.dp2px(7f)

        // Animations are off, and the decoration is added only when none exists, because the
        // lazily held binding keeps one RecyclerView and would otherwise stack another
        // decoration's offsets.
        binding.recyclerView.itemAnimator = null
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemPosition = parent.getChildAdapterPosition(view)
                    val adapter = parent.adapter
                    // The empty view is its own BaseQuickAdapter view type and gets no offsets.
                    when (adapter?.getItemViewType(itemPosition)) {
                        BaseQuickAdapter.EMPTY_VIEW -> {
                            //空布局不设置间距
                            outRect.set(0, 0, 0, 0)
                        }

                        else -> {
                            // The first row gets side margins only; every later row also gets
                            // spaceTop above it, which creates the gaps between rows.
                            if (itemPosition == 0) {
                                outRect.set(spaceHorizontal, 0, spaceHorizontal, 0)
                            } else {
                                outRect.set(spaceHorizontal, spaceTop, spaceHorizontal, 0)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun selectDevice(item: DeviceBoxInfoBean) {
        // Tapping the device that is already current only closes the list instead of switching.
        if (deviceName == item.deviceName) {
            //如果是同一台设备。直接关闭即可
            viewModel.close()
            return
        }
        // LCD boxes go to DLP and DRY boxes to the dry view; any other item is a device under a
        // box, and its printer type decides between FDM and classic.
        if (item.type == DeviceBoxType.LCD_BOX.v) {
            viewModel.switchToDlp(item.deviceName)
        } else if (item.type == DeviceBoxType.DRY.v) {
            viewModel.switchToDyr(item.deviceName)
        } else {
            //盒子下的设备 ==》 判断设备类型

            val internalType = item.deviceType?.internalName.orEmpty()

            if (PrinterTypeViewModel.isKnownPrinterType(internalType)) {
                // The FDM switch runs in lifecycleScope only after prepareSwitch returns, so it is
                // dropped if the fragment's lifecycle ends first.
                lifecycleScope.launch {
                    //切换前先等待准备完成
                    DeviceSwitchHelper.prepareSwitch()
                    viewModel.switchToFdm(item.deviceName)
                }
            } else {
                viewModel.switchToClassic(item.deviceName)
            }
        }


    }

    private fun onItemChildClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The throttle stops rapid repeat taps from starting several switches; items that are not
        // DeviceBoxInfoBean are ignored.
        if (Throttle.isClickAllowed()) {
            (adapter.getItem(position) as? DeviceBoxInfoBean)?.let {
                selectDevice(it)
            }
        }
    }

    /**
     * No layout id: the content view comes from the binding in createContentView instead.
     */
    override fun getLayoutId() = 0

    /**
     * The placeholder becomes the empty view but stays hidden until a result arrives, so it does
     * not show while loading.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        initPlaceholderView()
        listAdapter.setEmptyView(placeholderView?.getView())
        listAdapter.isUseEmpty(false)
        return listAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Observers are registered here, with the fragment as lifecycle owner, before the binding root
     * is returned.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        observeViewModel()
        return binding.root
    }

    override fun getListPresenter(): BasePresenter<*>? = null

    private fun observeViewModel() {
        viewModel.netListState.observe(this) {
            handleListState(it)
        }
        viewModel.refreshState.observe(this) {
            forwardState(it)
        }
    }

    /**
     * Any state other than Success or Error, including null, is treated as loading: the spinner is
     * shown and the empty view is suppressed.
     */
    private fun handleListState(data: NetListLiveData?) {
        when (data) {
            is NetListLiveData.Success -> {
                binding.loadingView.stopLoading()
                binding.loadingView.setVisibility(View.GONE)
                handleListResult(data.index, data.len, data.isRefresh, data.hasMore)
            }
            is NetListLiveData.Error -> {
                binding.loadingView.stopLoading()
                binding.loadingView.setVisibility(View.GONE)
                showErrorState(data.errorCode, data.errorMsg, data.isRefresh)
            }
            else -> {
                binding.loadingView.setVisibility(View.VISIBLE)
                binding.loadingView.startLoading()
                listAdapter.isUseEmpty(false)
            }
        }
    }

    /**
     * Does nothing once the view is destroyed; otherwise it enables the empty view, fills the
     * placeholder when len is zero or less, then passes the range to updateListData.
     */
    private fun handleListResult(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        listAdapter.isUseEmpty(true)
        if (len <= 0) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    /**
     * Fills the placeholder with the no-data icon and text, plus a refresh button that reloads
     * through the view model.
     */
    private fun showEmptyView() {
        val empty = R.string.empty_text_no_data
        //为空
        placeholderView?.apply {
            showEmpty(
                emptyIcon = R.mipmap.m_cs_ic_bg_gcode_empty,
                text = resources.getString(empty)
            )
        }
        //刷新按钮
        placeholderView?.setButton(resources.getString(R.string.text_refresh))
        //刷新按钮点击事件
        placeholderView?.setButtonClickListener(object : LazyClickListener {

            override fun onLazyClick(v: View) {
                viewModel.loadDevices()
            }
        })
    }

    /**
     * The toast shows even after the view is gone; the error view replaces the list only for
     * refresh errors, so other errors leave the current items in place.
     */
    private fun showErrorState(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        val message = RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg)
        showToast(message)
        if (isViewDestroyed()) {
            return
        }
        listAdapter.isUseEmpty(true)
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
        }
    }

    /**
     * Whatever refreshState emits is passed straight to showToast.
     */
    private fun forwardState(o: Any?) {
        showToast(o)
    }
}
