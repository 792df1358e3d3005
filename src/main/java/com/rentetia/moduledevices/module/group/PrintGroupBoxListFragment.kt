/*
 * Picks devices for a print group. DeviceBoxListViewModel loads pages into devicesLiveData, which
 * fills the adapter, while listState ends each refresh or page load. The ticked devices are kept
 * as a set of deviceName values that grows and shrinks with each tap. Confirm sends that set with
 * the "groupId" argument, and when groupOperationState reports success the page closes with
 * RESULT_OK.
 */
package com.rentetia.moduledevices.module.group

import android.app.Activity
import android.widget.CheckedTextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.BaseViewModel3
import unnamed.DeviceBoxListViewModel
import unnamed.ToastUtils

/**
 * Picks devices to add to a print group ("groupId" argument). Confirm in the title bar adds the
 * ticked devices and closes the page with RESULT_OK, so the group page reloads.
 */
class PrintGroupBoxListFragment : CommonListDataBindingFragment() {

    /**
     * Scoped to this fragment.
     */
    private val viewModel by viewModels<DeviceBoxListViewModel>()

    /**
     * Keyed by deviceName; LinkedHashSet rules out duplicates and keeps tap order, which is the
     * order sent to addDevicesToGroup.
     */
    private val selectedNames = LinkedHashSet<String>()

    /**
     * The platform layout's text1 is a CheckedTextView, which shows the tick.
     */
    private val adapter = object : BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder>(android.R.layout.simple_list_item_multiple_choice) {
        override fun convert(helper: BaseViewHolder, item: DeviceBoxInfoBean?) {
            if (item == null) return
            helper.getView<CheckedTextView>(android.R.id.text1).apply {
                // The device name is shown instead when the display name is empty.
                text = item.name.ifEmpty { item.deviceName }
                // The tick is worked out from the set on every bind, so recycled rows show the
                // right state.
                isChecked = item.deviceName in selectedNames
            }
        }
    }

    override fun getController(): BaseViewModel3 = viewModel

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        adapter.setOnItemClickListener { _, _, position ->
            val name = adapter.getItem(position)?.deviceName ?: return@setOnItemClickListener
            // remove returns false when the name is absent, and then it is added: a first tap
            // ticks device A, a second tap unticks it.
            if (!selectedNames.remove(name)) selectedNames.add(name)
            adapter.notifyItemChanged(position)
        }
        return adapter
    }

    override fun onViewReady(view: android.view.View) {
        super.onViewReady(view)
        host?.findTitleBar()?.setRightText(getString(com.rentetia.baselibrary.R.string.text_confirm)) {
            if (selectedNames.isNotEmpty()) {
                // Confirming with nothing ticked does nothing; a missing groupId is sent as an
                // empty string.
                viewModel.addDevicesToGroup(arguments?.getString("groupId") ?: "", ArrayList(selectedNames))
            }
        }
        // setNewData replaces the adapter's whole list with the one observed.
        viewModel.devicesLiveData.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        viewModel.listState.observe(viewLifecycleOwner) {
            when (it) {
                is NetListLiveData.Success -> finishDataLoad(it.index, it.len, it.isRefresh, it.hasMore)
                is NetListLiveData.Error -> {
                    // Stops the refresh or load-more indicator before the error toast.
                    finishRefreshOrLoad(it.isRefresh)
                    showToast(it.errorMsg)
                }
                else -> {}
            }
        }
        viewModel.groupOperationState.observe(viewLifecycleOwner) {
            when (it) {
                is NetLiveData.Success -> {
                    // RESULT_OK tells the caller the group changed.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                is NetLiveData.Error -> ToastUtils.show(it.msg ?: "")
                else -> {}
            }
        }
    }

    override fun onLoadMore() {
        // Paging is driven by the view model, which posts the next page to devicesLiveData.
        viewModel.loadNextPage()
    }
}
