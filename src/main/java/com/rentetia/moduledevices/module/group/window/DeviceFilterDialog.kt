/*
 * Lets the user pick a device status filter and reports the chosen type and status through the
 * confirm callback. Its choices live in a DevicesFilterViewModel bound to the layout. showFilter
 * fills and preselects the status list. Status taps go through one lazily created item-click
 * listener, and reset returns both filters to ALL. Cancel only dismisses, while confirm dismisses
 * and then reports.
 */
package com.rentetia.moduledevices.module.group.window

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.libdialog.R
import unnamed.AnimatedDialog
import unnamed.AppConfig2
import unnamed.BaseBindingObservable
import unnamed.LazyClickListener
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

/**
 * 设备筛选dialog
 */
class DeviceFilterDialog constructor(private val activity: Activity) : AnimatedDialog(
    activity, R.style.libdialog_AppBaseDialog
) {

    lateinit var binding: BaseBindingObservable
    /**
     * Receives the selected type, which is null if no type was ever set, followed by the selected
     * status value.
     */
    var confirm: ((DeviceType?, Int) -> Unit)? = null

    private val viewModel = DevicesFilterViewModel()

    private val clickListener by lazy {
        createItemClickListener()
    }

    init {
        initView()

        if (window != null) {
            val lp = window!!.attributes
            lp.width = ScreenUtils2.getScreenWidth()
            lp.gravity = Gravity.BOTTOM
        }
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        binding = BaseBindingObservable.inflate(layoutInflater)

        bindEvents(binding)
        setContentView(binding.root)
        // The status label and the status list are shown or hidden together by the same config
        // flag.
        binding.deviceStatusTv.visibility = if (AppConfig2.isDeviceStatusEnabled()) View.VISIBLE else View.GONE
        binding.deviceStatusRv.visibility = if (AppConfig2.isDeviceStatusEnabled()) View.VISIBLE else View.GONE
    }

    fun bindEvents(binding: BaseBindingObservable) {
        binding.viewModel = viewModel
        binding.cancelListener = object : LazyClickListener {
            override fun onLazyClick(v: View) {
                dismiss()
            }
        }
        binding.confirmListener = object : LazyClickListener {
            override fun onLazyClick(v: View) {
                dismiss()
                // Runs after dismiss and reads the view model's values at that moment.
                confirm?.invoke(viewModel.selectedType.get(), viewModel.selectedStatus)
            }
        }
        binding.resetTv.clickWithTrigger {
            onResetClick(it)
        }
    }

    private fun onResetClick(view: AppCompatTextView) {
        viewModel.reset()
    }

    /**
     * A tap stores the chip's Sort value as the selected status. The view model's setter then
     * re-marks which chip is selected. Items that are not a CircleFilterTypeBean are ignored.
     */
    private fun createItemClickListener() = BaseQuickAdapter.OnItemClickListener { adapter, _, position: Int ->
        val bean: CircleFilterTypeBean? = adapter.getItem(position) as? CircleFilterTypeBean
        if ((bean == null)) return@OnItemClickListener
        viewModel.selectedStatus = bean.Sort
    }

    fun showFilter(selectedType: DeviceType, selectedStatus: Int) {
        // The list must be rebuilt before updateFilter, because the status setter marks selection
        // only on items already in filterItems. In the other order, the fresh chips would not be
        // marked.
        viewModel.setupItemClickListener(clickListener)
        viewModel.updateFilter(selectedType, selectedStatus)
    }
    companion object{
        /**
         * Offers four of the eight DeviceStatus values: ALL -99, NORMAL 0, PRINTING 1 and OFFLINE
         * -1. Each chip's Sort is the value sent to confirm.
         */
        fun createStatusItems(): ArrayList<CircleFilterTypeBean> {
            val items = ArrayList<CircleFilterTypeBean>()
            items.add(CircleFilterTypeBean(DeviceStatus.ALL.v, com.rentetia.baselibrary.R.string.text_all))
            items.add(CircleFilterTypeBean(DeviceStatus.NORMAL.v, com.rentetia.device.R.string.m_devices_text_online))
            items.add(CircleFilterTypeBean(DeviceStatus.PRINTING.v, com.rentetia.moduledevices.R.string.m_devices_task_1))
            items.add(CircleFilterTypeBean(DeviceStatus.OFFLINE.v, com.rentetia.moduledevices.R.string.m_devices_text_offline))
            return items
        }
    }
}
