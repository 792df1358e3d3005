/*
 * Drives the machine-preset panel at the top of the slicing page: the dotted view, the outside
 * view and a chosen row toggle the panel, and tapping a row switches the current device. The rows
 * come from buildDeviceList, which is rebuilt whenever modelLoaded emits and again on a background
 * dispatcher each time the panel opens, then handed to MyAdapter on the main thread. MyAdapter
 * marks the row matching the current device and shows an edit button only there. The
 * normal-printer link adds NormalPrinterFragment over the activity content. All listeners are
 * wired once from init.
 */
package com.rentetia.modulecloudslice.module.setting.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.setting.NormalPrinterFragment
import unnamed.CoroutineLauncher
import unnamed.ModuleBinding
import unnamed.PrinterProfileViewModel
import unnamed.RouteNavigator
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger

/**
 * 切片页面顶部 机型预设操作辅助类
 * @param context 切片页面的限定目标的activity，用于获取生命周期
 * @param viewBinding 切片页面的binding
 * @param outView 切片页面的点击空余区域关闭此辅助类弹出窗口的view
 * @param modelController 机型预设数据控制器 数据需求类
 * */
class SliceTopMachinesHelper(
    @SuppressLint("StaticFieldLeak") private val context: FragmentActivity,
    private val viewBinding: ModuleBinding,
    private val outView: View,
    private val modelController: PrinterProfileViewModel
) {
    /**
     * Declared before init, so it exists when initListeners attaches the item-click listener; the
     * same adapter is reused every time the panel opens.
     */
    val adapter: MyAdapter = MyAdapter()

    init {
        initListeners()
    }

    private fun initListeners() {
        // Sets pendingFlag to true on every tap, whether this tap opens or closes the panel.
        viewBinding.dottedView.clickWithTrigger {
            modelController.pendingFlag().value = true
            toggleOperateLayout()
        }
        viewBinding.normalPrinterTv.clickWithTrigger {
            showNormalPrinterFragment()
            toggleOperateLayout()
        }
        // Ignores the emitted value and rebuilds the whole list; the observer is bound to the
        // activity's lifecycle.
        val observer = Observer<Boolean> {
            adapter.setNewData(buildDeviceList())
        }
        modelController.modelLoaded.observe(context, observer)
        // The switch runs only inside the checkUnsavedChanges callback, and the row is read by
        // position when that callback runs.
        adapter.setOnItemClickListener { adapter, view, position ->
            modelController.checkUnsavedChanges {
                val bean = this.adapter.data[position]
                val customPrinter = modelController.getDevice().customPrinter
                // With a custom current device, tapping the custom row with the same name does
                // nothing, while any built-in row still switches.
                if (customPrinter != null) {
                    if (bean.customPrinter != null && modelController.getDevice().customPrinter?.get("name") == bean.customPrinter?.get(
                            "name"
                        )
                    ) {
                        return@checkUnsavedChanges
                    }
                } else {
                    // For a built-in current device, the key is internal name plus first nozzle
                    // diameter, e.g. "X" and 0.4 give "X0.4"; a built-in row with the same key is
                    // ignored, and a missing diameter becomes "null" on both sides.
                    if (bean.customPrinter == null && "${modelController.getDevice().internalName}${modelController.getDevice().nozzleDiameter?.firstOrNull()}" == "${bean.internalName}${bean.nozzleDiameter?.firstOrNull()}") {
                        return@checkUnsavedChanges
                    }
                }
                // The panel closes after the attempt even when applyDevice rejects the device.
                applyDevice(bean)
                toggleOperateLayout()
            }
        }
        // toggleOperateLayout keeps outView visible exactly while the panel is, so a tap here
        // closes it.
        outView.setOnClickListener(View.OnClickListener {
            toggleOperateLayout()
        })
    }

    /**
     * 校验通过后设置所选机型
     * */
    fun applyDevice(bean: DeviceTypeInfoBean) {
        // setDeviceAndSave runs only when attachPrinter returns true; otherwise nothing changes
        // here.
        if (modelController.attachPrinter(bean)) {
            modelController.setDeviceAndSave(bean)
        }
    }

    /**
     * 构建机型预设的展示列表
     * 先按同步数据中的机型名匹配本地机型文件，再按文件名找到对应机型，
     * 结果倒序后接在 listPrinterDevices() 之后
     * */
    private fun buildDeviceList(): List<DeviceTypeInfoBean> {
        val myMachines = arrayListOf<DeviceTypeInfoBean>()
        // Local files are matched by name before the last dot, e.g. "abc.json" matches synced
        // machine "abc".
        val machines = modelController.listMachineFiles()
        // A null cloudSyncData or machine list adds nothing; synced machines without a matching
        // file or live printer are skipped.
        modelController.cloudSyncData?.machines?.forEach {
            val machineAppcache =
                machines.firstOrNull { machine -> machine.name.substringBeforeLast(".") == it.machine }
            // Picks the first live printer whose buildPrinterKey equals the file's base name.
            val device = machineAppcache?.let { mac ->
                modelController.getPrinterListFromLive()?.firstOrNull { device ->
                    modelController.buildPrinterKey(device) == mac.name.substringBeforeLast(".")
                }
            }
            if (device != null) myMachines.add(device)
        }
        // Synced devices follow listPrinterDevices in reverse sync order, so the last synced
        // machine comes first among them.
        return modelController.listPrinterDevices() + myMachines.reversed()
    }

    /**
     * Closing only hides views; opening rebuilds the list on IO, then sets layout manager, adapter
     * and data.
     */
    fun toggleOperateLayout() {
        viewBinding.operateLayoutBg.visibility =
            if (viewBinding.operateLayoutBg.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        outView.visibility = if (viewBinding.operateLayoutBg.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        if (viewBinding.operateLayoutBg.visibility == View.VISIBLE) {
            CoroutineLauncher.launch(context.lifecycleScope, Dispatchers.IO) {
                val list = buildDeviceList()
                // Switches back to Main because the RecyclerView must be changed on the UI thread.
                CoroutineLauncher.withContext(Dispatchers.Main) {
                    viewBinding.machinesRv.layoutManager =
                        LinearLayoutManager(context)
                    viewBinding.machinesRv.adapter = adapter;
                    adapter.setNewData(list)
                }
            }
        }
    }

    private fun showNormalPrinterFragment() {
        // Returns silently if the binding's context is not a FragmentActivity or the content view
        // is not a FrameLayout.
        val activity = (viewBinding.root.context as? FragmentActivity)

        activity?.let {
            val containerId =
                (it.findViewById<View>(android.R.id.content) as? FrameLayout)?.id ?: return
            // Reuses a fragment already tagged normal_printer and adds it only when not yet added,
            // so repeated taps do not stack copies.
            var fragment: Fragment? = (viewBinding.root.context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(
                "normal_printer"
            )
            if (fragment == null) {
                fragment = NormalPrinterFragment().apply { arguments = Bundle() }
            }

            if (!fragment.isAdded) {
                (viewBinding.root.context as? FragmentActivity)?.supportFragmentManager?.beginTransaction()
                    ?.let { transaction ->
                        transaction.setCustomAnimations(
                            com.rentetia.baselibrary.R.anim.anim_page_enter,
                            com.rentetia.baselibrary.R.anim.anim_page_enter,
                            com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                            com.rentetia.baselibrary.R.anim.anim_page_exit_pop
                        )
                        // Added over the content container instead of replacing it, and pushed to
                        // the back stack under the class's simple name so Back removes it.
                        transaction.add(containerId, fragment, "normal_printer")
                        transaction.addToBackStack(fragment.javaClass.simpleName)
                        transaction.commit()
                    }
            }
        }
    }

    inner class MyAdapter :
        BaseQuickAdapter<DeviceTypeInfoBean, BaseViewHolder>(R.layout.m_cs_layout_pop_machines_item) {

        override fun convert(holder: BaseViewHolder, item: DeviceTypeInfoBean) {
            // Custom rows match on custom printer name; built-in rows compare buildPrinterKey and
            // never match while the current device is custom.
            val bool = if (item.customPrinter == null) {
                if (modelController.getDevice().customPrinter != null) {
                    false
                } else {
                    val device1 = modelController.getDevice()
                    val cur = modelController.buildPrinterKey(device1)
                    val vol = modelController.buildPrinterKey(item)
                    (cur == vol)
                }
            } else {
                modelController.getDevice().customPrinter?.get("name") == item.customPrinter?.get(
                    "name"
                )
            }
            holder.getView<View>(R.id.radioIv).setSelected(bool)
            val edit = holder.getView<View>(R.id.edit)
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the button
            // shows.
            edit.visibility = if (bool) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // Opens the editor with the current device's printer serialized by Gson, not this
            // row's item; only the selected row shows the button.
            edit.clickWithTrigger {
                RouteNavigator.openPrinterEditor(
                    RouteNavigator.instance,
                    this@SliceTopMachinesHelper.context,
                    102,
                    com.google.gson.Gson().toJson(modelController.getDevice().printer)
                )
            }
            // Custom rows show the custom printer's name, and a missing name prints as "null".
            if (item.customPrinter != null) {
                holder.setText(
                    R.id.title,
                    item.customPrinter?.get("name").toString()
                )
            } else {
                // Built-in rows show name and first nozzle diameter, e.g. "X 0.4mm", or "X mm"
                // when there is no diameter.
                holder.setText(
                    R.id.title,
                    "${item.name} ${item.nozzleDiameter?.firstOrNull() ?: ""}mm"
                )
            }
        }
    }
}
