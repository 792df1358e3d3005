/*
 * Drives a filter bar with three tappable areas: sort order, device type and material. bindModel
 * wires the click handlers and asks the view model to load material sorts for a model id. Each
 * click opens a popup, and a pick updates the view model's selection and the bar's label before
 * the registered callback runs. Sort picks reach sortCallback through updateSortType, while device
 * and material picks reach sortPrintCallBack with the current device and material name. The helper
 * registers itself as a lifecycle observer in init so that both popups are dismissed in onDestroy.
 */
package com.rentetia.m.group.module.postlist.pick.helper

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.baselibrary.weight.sort.PostShortWindow
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.group.model.MaterialSortBean
import com.rentetia.libutils.Utils
import com.rentetia.m.group.module.postlist.pick.sort.ChipsShortWindow
import unnamed.MaterialSortViewModel
import unnamed.PrintFileBinding
import unnamed.clickWithTrigger

internal class PrintFileSortHelper(
    private val activity: BaseActivity, private val binding: PrintFileBinding
) : DefaultLifecycleObserver {

    /**
     * Built on the first showSortWindow call and reused afterwards.
     */
    private var postWindow: PostShortWindow? = null
    private var chipsWindow: ChipsShortWindow? = null
    /**
     * Resolved lazily through the activity's viewModels delegate, so the view model is scoped to
     * the activity rather than created per helper.
     */
    private val viewModelLazy = lazy { activity.viewModels<MaterialSortViewModel>().value }

    /**
     * Starting sort, and the first entry in sortTypes: NEW (value 3) with the new-update label.
     */
    var defaultSortType = CircleFilterTypeBean(MakesListSortEnum.NEW.v,
        Utils.getApp().getString(com.rentetia.baselibrary.R.string.text_new_update)
    )

    /**
     * Current sort, passed back as the preselected entry each time the window opens; reassigned
     * only in updateSortType.
     */
    var sortType = defaultSortType

    init {
        activity.lifecycle.addObserver(this)
    }

    private fun showMaterial(sort:MaterialSortBean?) {
        viewModel.selectedMaterialSort = sort
        binding.materialTv.text = sort?.materialName ?: activity.getString(
            com.rentetia.m.group.R.string.m_group_all_filament)
    }

    private fun setModelId(modelId:String) {
        viewModel.loadMaterialSorts(modelId)
    }

    private val sortTypesLazy = lazy{ arrayListOf(
        defaultSortType,
        CircleFilterTypeBean(MakesListSortEnum.DOWNLOAD.v, activity.getString(R.string.m_model_downloads)),
        CircleFilterTypeBean(MakesListSortEnum.MAKE.v, activity.getString(R.string.m_model_most_makes)),
    )}
    val sortTypes get() = sortTypesLazy.value

    fun showSortWindow(
        list: ArrayList<CircleFilterTypeBean>,
        chooseType: CircleFilterTypeBean?,
        choose: (CircleFilterTypeBean) -> Unit
    ) {
        // The list, chooseType and listener are applied only when the window is first built; a
        // later call with a different list or callback reuses the existing window and its original
        // choose lambda.
        if (postWindow == null) {
            postWindow = PostShortWindow(activity, list).also {
                if (chooseType != null) it.setSelectedBean(chooseType)
                it.setOnSelectListener(SortChooser(choose))
                it.setOnDismissListener { onSortWindowDismissed() }
            }
        }
        postWindow?.showAtAnchor(binding.sortTv)
    }

    /**
     * One chips window is shared by the device and material pickers, and each click rebinds it
     * with the current data.
     */
    fun getChipsWindow(): ChipsShortWindow {
        if (chipsWindow == null) chipsWindow = ChipsShortWindow(activity)
        return chipsWindow!!
    }

    private fun showPrintDevice(typeInfo: DeviceTypeInfoBean?) {
        viewModel.selectedDeviceType = typeInfo
        binding.deviceTv.text = if (typeInfo == null) activity.getString(
            com.rentetia.cloudslice.R.string.e_cs_all_devices) else typeInfo.name
    }

    /**
     * Public, so setting the sort from outside also relabels sortTv and fires sortCallback, just
     * as a pick from the window does.
     */
    fun updateSortType(sType: CircleFilterTypeBean) {
        sortType = sType
        binding.sortTv.text = sortType.getNameStr(activity)
        sortCallback?.invoke(sortType)
    }

    private fun onSortPicked(it: CircleFilterTypeBean) {
        updateSortType(it)
    }

    private fun onDevicePicked(it: DeviceTypeInfoBean?) {
        // Picking a different device resets the material to all filaments, so the callback then
        // gets a null material name; re-picking the same device keeps the material.
        if (it != viewModel.selectedDeviceType) {
            showMaterial(null)
        }
        showPrintDevice(it)
        sortPrintCallBack?.invoke(it,viewModel.selectedMaterialSort?.materialName)
    }

    private fun onMaterialPicked(it: MaterialSortBean?) {
        showMaterial(it)
        sortPrintCallBack?.invoke(viewModel.selectedDeviceType,it?.materialName)
    }

    private fun onSortClick(it: ConstraintLayout) {
        showSortWindow(sortTypes, sortType, ::onSortPicked)
        // The event codes are "1" for sort, "2" for device and "3" for material.
        reportEvent?.invoke("1")
    }

    private fun onDeviceClick(it: ConstraintLayout) {
        // No popup opens while device types are empty, but the event below is still reported.
        if (viewModel.deviceTypes.isNotEmpty()) {
            getChipsWindow()
                .bindDevices(viewModel.selectedDeviceType, viewModel.deviceTypes, ::onDevicePicked)
                .showBelow(it)
        }
        reportEvent?.invoke("2")
    }

    private fun onMaterialClick(it: ConstraintLayout) {
        // The emptiness check uses the full materialSorts, while the popup shows
        // getFilteredMaterialSorts.
        if (viewModel.materialSorts.isNotEmpty()) {
            getChipsWindow()
                .bindMaterials(viewModel.selectedMaterialSort, viewModel.getFilteredMaterialSorts(), ::onMaterialPicked)
                .showBelow(it)
        }
        reportEvent?.invoke("3")
    }

    private fun onSortWindowDismissed() {
        // nothing
    }

    /**
     * 绑定设备或者数据列表
     */
    fun bindModel(modelId:String) {
        // Calling bindModel again replaces these handlers and reloads materials for the new id.
        binding.sortLayout.clickWithTrigger {
            onSortClick(it)
        }

        binding.deviceLayout.clickWithTrigger {
            onDeviceClick(it)
        }

        binding.materialLayout.clickWithTrigger {
            onMaterialClick(it)
        }
        setModelId(modelId)
    }

    private class SortChooser(private val choose: (CircleFilterTypeBean) -> Unit) :
        PostShortWindow.OnSelectListener {
        override fun onSelect(info: CircleFilterTypeBean) = choose(info)
    }

    val viewModel: MaterialSortViewModel get() = viewModelLazy.value

    private var sortCallback: ((CircleFilterTypeBean) -> Unit)? = null

    fun setSortCallback(callback: (CircleFilterTypeBean) -> Unit) {
        this.sortCallback = callback
    }

    private var sortPrintCallBack:((DeviceTypeInfoBean?,String?) -> Unit)? = null

    fun setSortPrintCallBack(callback: (DeviceTypeInfoBean?,String?) -> Unit) {
        this.sortPrintCallBack = callback
    }

    private var reportEvent :((String) -> Unit)? = null
    fun setReportEvent(callback: (String) -> Unit) {
        this.reportEvent = callback
    }

    /**
     * Dismisses any open popup so it does not outlive the activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        chipsWindow?.dismiss()
        postWindow?.dismiss()
    }
}
