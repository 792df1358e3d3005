/*
 * Shows two lists of printer profiles and lets the user select, edit or delete one. User profiles
 * come from listPrinterDevices. Preset profiles are cloud sync machines that have both a matching
 * machine file and a matching entry in the live printer list. Both lists use one adapter class,
 * which highlights the row matching the view model's current device. Every action goes through the
 * activity-scoped PrinterProfileViewModel, and selecting or editing another row first waits for
 * checkUnsavedChanges. The lists are rebuilt when fileFlag or printerListLive emits, and only
 * redrawn when printerLoaded emits.
 */
package com.rentetia.modulecloudslice.module.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.imagego.core.strategy.ImageLoader
import com.google.gson.Gson
import unnamed.MCsActivityNormalPrinterBinding
import unnamed.MessageDialog2
import unnamed.PrinterProfileViewModel
import unnamed.RouteNavigator
import unnamed.throttleClick

class NormalPrinterFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so other fragments of the same activity see the same device and
     * printer state.
     */
    private val modelController: PrinterProfileViewModel by lazy { activityViewModels<PrinterProfileViewModel>().value }
    /**
     * Inflated lazily with no parent, and createContentView hands back its root.
     */
    val binding by lazy { MCsActivityNormalPrinterBinding.inflate(LayoutInflater.from(requireContext())) }
    val userAdapter by lazy { MyAdapter() }
    val presetAdapter by lazy { MyAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_normal_printer
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        initTitleBar()
        getTitleBarHelper()?.run {
            setStatusBarHeight(getStatusBarHeight())
            setTitle(R.string.m_cs_text_device_type_title)
            setLineVisible(true)
            leftBackIcon.throttleClick {
                // Inside ModelSliceSettingNewActivity, back is handled by switchFragment(null)
                // instead of the system back action.
                if (activity is ModelSliceSettingNewActivity) {
                    (activity as? ModelSliceSettingNewActivity)?.switchFragment(null)
                } else {
                    requireActivity().onBackPressed()
                }
            }
        }
        binding.tvAddPrinter.run {
            // Sets the add button's top margin to the status bar height.
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = getStatusBarHeight()
            }
        }
        // The click is not handled here; it is published as true on addPrinterClick for an
        // observer of the view model.
        binding.tvAddPrinter.throttleClick { modelController.addPrinterClick().value = true }
        binding.rvUserPrinter.layoutManager = LinearLayoutManager(requireContext())
        binding.rvUserPrinter.adapter = userAdapter
        binding.rvPresetPrinter.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPresetPrinter.adapter = presetAdapter

        // The position is read inside the checkUnsavedChanges callback, so nothing changes until
        // that check lets the action go on.
        userAdapter.setOnItemClickListener { adapter, view, position ->
            modelController.checkUnsavedChanges {
                val item = userAdapter.data[position] as DeviceTypeInfoBean
                // User rows match by the "name" key of customPrinter. Tapping the row that is
                // already current does nothing and keeps the screen open.
                if (modelController.getDevice().customPrinter?.get("name") == item.customPrinter?.get("name")) {
                    return@checkUnsavedChanges
                }
                selectPrinter(item)
                requireActivity().onBackPressed()
            }
        }
        presetAdapter.setOnItemClickListener { adapter, view, position ->
            modelController.checkUnsavedChanges {
                val item = presetAdapter.data[position] as DeviceTypeInfoBean
                // A preset row counts as current only when the device has no custom printer and
                // both buildPrinterKey values are equal.
                if (modelController.getDevice().customPrinter == null &&
                    modelController.buildPrinterKey(modelController.getDevice()) == modelController.buildPrinterKey(
                        item
                    )) {
                    return@checkUnsavedChanges
                }
                selectPrinter(item)
                requireActivity().onBackPressed()
            }
        }

        // Either signal rebuilds both lists from the view model.
        modelController.fileFlag.observe(viewLifecycleOwner) { obs ->
            refreshLists()
        }
        modelController.printerListLive.observe(viewLifecycleOwner) { printers ->
            refreshLists()
        }
        // Only redraws rows, so convert recomputes the highlighted row without reloading data.
        modelController.printerLoaded.observe(viewLifecycleOwner) {
            userAdapter.notifyDataSetChanged()
            presetAdapter.notifyDataSetChanged()
        }
        // 初始化列表数据
        refreshLists()
    }

    inner class MyAdapter : BaseQuickAdapter<DeviceTypeInfoBean, BaseViewHolder>(R.layout.m_cs_item_normal_printer) {
        override fun convert(holder: BaseViewHolder, item: DeviceTypeInfoBean) {
            // Decides whether this row is the current device. A preset item is current only if the
            // device also has no customPrinter and the keys match. A custom item is current when
            // the names match. Example: device name "A" and item name "A" gives true; a device
            // without customPrinter and a custom item named "A" gives false.
            val check = if (item.customPrinter == null) {
                if (modelController.getDevice().customPrinter != null) {
                    false
                } else {
                    modelController.buildPrinterKey(modelController.getDevice()) == modelController.buildPrinterKey(
                        item
                    )
                }
            } else {
                modelController.getDevice().customPrinter?.get("name") == item.customPrinter?.get("name")
            }
            if (check) {
                holder.itemView.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_laser_create_effect_se_selector_white)
                holder.getView<View>(R.id.imageSelect).visibility = View.VISIBLE
            } else {
                holder.itemView.setBackgroundResource(com.rentetia.ui.R.drawable.bg_radius8_white_32353e)
                holder.getView<View>(R.id.imageSelect).visibility = View.GONE
            }

            if (item.customPrinter != null) {
                holder.setText(R.id.name, item.customPrinter?.get("name").toString())
                // Nozzle size comes from the first entry of the "nozzle_diameter" list when
                // customPrinter has that key, and from item.nozzleDiameter otherwise. If neither
                // gives a value, the text ends in just "mm".
                holder.setText(
                    R.id.size,
                    "${getString(R.string.m_cs_pen_length)}: ${item.customPrinter?.run { if (this.containsKey("nozzle_diameter")) "${this["nozzle_diameter"]?.let { it as? List<String?> }?.firstOrNull() ?: ""}mm" else "${item.nozzleDiameter?.firstOrNull() ?: ""}mm" }}"
                )
            } else {
                holder.setText(R.id.name, item.name ?: "")
                holder.setText(
                    R.id.size,
                    "${getString(R.string.m_cs_pen_length)}: ${item.nozzleDiameter?.firstOrNull() ?: ""}mm"
                )
            }
            // Listeners
            holder.getView<View>(R.id.edit).throttleClick {
                // For the current row, route 102 opens with the device's printer as JSON. For any
                // other row, the item is first selected after the unsaved-changes check, then
                // opened with its own printer.
                if (check) {
                    RouteNavigator.navigate(
                        requireContext(),
                        102,
                        Gson().toJson(modelController.getDevice().printer)
                    )
                } else {
                    modelController.checkUnsavedChanges {
                        selectPrinter(item)
                        RouteNavigator.navigate(
                            requireContext(),
                            102,
                            Gson().toJson(item.printer)
                        )
                    }
                }
            }
            holder.getView<View>(R.id.delete).throttleClick {
                // The current profile cannot be deleted; only a toast is shown.
                if (check) {
                    showToast(getString(R.string.m_cs_not_delete))
                } else {
                    // The confirmation cannot be dismissed by touching outside or pressing back.
                    // Confirming deletes a custom profile through deleteCustomPrinter, or a preset
                    // by removing its sync entry under buildPrinterKey.
                    MessageDialog2(
                        requireContext(),
                        resources.getString(R.string.m_cs_device_delete),
                        null,
                        leftClickListener = { dialog, _ ->
                            dialog.dismiss()
                        },
                        rightClickListener = { dialog, _ ->
                            dialog.dismiss()
                            if (item.customPrinter != null) {
                                item.customPrinter?.let { modelController.deleteCustomPrinter(it) }
                            } else {
                                modelController.removeSyncEntry(
                                    modelController.buildPrinterKey(
                                        item
                                    )
                                )
                            }
                        }
                    ).apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                    }.show()
                }

            }
            // Loads the thumbnail, with the mipmap as placeholder.
            holder.getView<AppCompatImageView>(R.id.image)?.run {
                ImageLoader.loadImage(
                    item.thumbnail,
                    this,
                    R.mipmap.m_cs_ic_jx
                )
            }
        }
    }

    /**
     * The device is set and saved only when attachPrinter returns true.
     */
    fun selectPrinter(bean: DeviceTypeInfoBean) {
        if (modelController.attachPrinter(bean)) {
            modelController.setDeviceAndSave(bean)
        }
    }

    fun refreshLists() {
        val filesList = modelController.listMachineFiles()

        // For each cloud machine, the code finds the file whose name without its last extension
        // equals machine.machine. It then finds the printer whose key equals that base name.
        // Example: file "X1.json" and machine "X1" look up the printer keyed "X1". Machines
        // without a file or printer are dropped, and a null cloudSyncData gives an empty list.
        val printerData = modelController.cloudSyncData?.machines?.mapNotNull { machine ->
            filesList.find { file ->
                file.name.substringBeforeLast(".") == machine.machine
            }?.let { file ->
                modelController.getPrinterListFromLive()?.find {
                    modelController.buildPrinterKey(it) == file.name.substringBeforeLast(
                        "."
                    )
                }
            }
        }
        // Shown in reverse of the cloud machine order.
        presetAdapter.setNewData(printerData.orEmpty().reversed())
        val userData = modelController.listPrinterDevices()
        userAdapter.setNewData(userData)
        // The user-settings header is shown only when there is at least one user profile.
        binding.tvUserSetting.visibility = if (userData.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
