/*
 * Shows the printer models of one brand, driven by a view model shared with the host activity.
 * When the view model's printer list arrives as a success state, the list is reduced to entries
 * whose display versions include "cxy-old". Series are filtered by brand type, and entries sharing
 * an internal name are merged into one item that carries every nozzle diameter and zip url. A
 * DeviceListMainNewHelper is then built over the inflated binding, and its callbacks lead either
 * directly or through a nozzle-choice dialog to attaching and saving a matching printer from the
 * view model's list. A true printerLoaded value leaves the screen.
 */
package com.rentetia.modulecloudslice.module.device

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.setting.ModelSliceSettingNewActivity
import com.rentetia.modulecloudslice.module.setting.mydevice.DeviceListMainNewHelper
import com.rentetia.ui.R as UiR
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.CoroutineLauncher
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.DeviceListBinding
import unnamed.DialogHelper
import unnamed.LoadingDialog
import unnamed.NozzleDialogBinding
import unnamed.PrinterProfileViewModel
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import com.didi.drouter.api.DRouter
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger
import kotlinx.coroutines.delay

class MenuDeviceListNewItemFragment : BaseFragment() {

    /**
     * Replaced by a new instance on every success state of the printer list, and null until the
     * first one arrives.
     */
    private var helper: DeviceListMainNewHelper? = null
    /**
     * Created on the first loading state and reused afterwards. It is dismissed on success and
     * when the view is destroyed.
     */
    private var settingsDialog: LoadingDialog? = null
    /**
     * Brand type stored by newInstance, or 0 when there are no arguments. It decides which series
     * are kept.
     */
    private val bandId by lazy { readBandId() }
    private val hintEnabled by lazy { readHintFlag() }
    /**
     * Inflated once per fragment instance without a parent and returned as the content view, so a
     * recreated view reuses the same binding.
     */
    private val contentBinding by lazy { createContentBinding() }
    /**
     * Activity-scoped, so the printer list and the selected device are shared with the host and
     * its other fragments.
     */
    private val modelController by lazy { createModelController() }

    private fun readBandId() = arguments?.getInt(KEY_BAND_ID) ?: 0

    private fun readHintFlag() = arguments?.getBoolean("hint") ?: false

    private fun createContentBinding() = DeviceListBinding.inflate(LayoutInflater.from(requireContext()))

    private fun createModelController() = activityViewModels<PrinterProfileViewModel>().value

    /**
     * The bundle is passed on only when the host is ModelSliceSettingNewActivity. Any other host
     * simply goes back and the bundle is dropped.
     */
    private fun exitToSettings(bundle: Bundle? = null) {
        val host = activity
        if (host is ModelSliceSettingNewActivity) {
            host.handleIntentAction(bundle)
        } else {
            requireActivity().onBackPressed()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        CoroutineLauncher.launch(lifecycleScope, Dispatchers.Main) {
            delay(500L)
        }
    }

    override fun getLayoutId(): Int = R.layout.m_cs_fragment_menu_device_type

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View = contentBinding.root

    /**
     * Both observers follow the view lifecycle, so they detach when the view is destroyed and
     * attach again when it is recreated.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        modelController.printerListLive.observe(viewLifecycleOwner) {
            handleDeviceListState(it)
        }
        modelController.printerLoaded.observe(viewLifecycleOwner) {
            onExitSignal(it)
        }
    }

    /**
     * Relies on setupHelperCallbacks having created the helper. It fills the helper with the
     * grouped list and then selects the device currently held by the view model.
     */
    private fun bindDeviceResult(deviceResultBean: DeviceTypeResult) {
        helper?.loadDeviceList(deviceResultBean, false)
        helper?.selectDeviceType(modelController.getDevice())
        Color.parseColor("#FF7200")
        contentBinding.root.clickWithTrigger {
            consumeClick(it)
        }
    }

    private fun consumeClick(view: View) {
        // Clicks on the root view trigger no action.
    }

    /**
     * Only RESULT_OK results reach the switch. Codes 999 (add device) and 998 (manage devices) end
     * here, unknown codes go to the superclass, and results other than OK are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                999 -> {}

                1000, 998 -> {}

                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * A preselected device from the arguments is pushed into the view model before the helper
     * exists, so the later selectDeviceType call highlights it.
     */
    private fun setupHelperCallbacks(printerData: PrinterListBean) {
        val onlyShowFdm = arguments?.getBoolean("onlyShowFDM") == true
        val selected = arguments?.getSerializable("deviceTypeInfoBean") as? DeviceTypeInfoBean
        if (selected != null) {
            modelController.setDevice(selected)
        }

        helper = DeviceListMainNewHelper(this, contentBinding, onlyShowFdm)

        helper?.listener = object : DeviceListMainNewHelper.DeviceSelectListener {
            // The save runs inside checkUnsavedChanges as a callback. The position and retry
            // values are not used.
            override fun onDeviceSelected(data: DeviceTypeInfoBean, position: Int, retry: Boolean) {
                modelController.checkUnsavedChanges {
                    resolveAndSave(data)
                }
            }

            // Runs the given action at once, with no confirmation step.
            override fun confirmThen(finish: () -> Unit) {
                finish()
            }

            override fun onMultipleZip(data: DeviceTypeInfoBean) {
                showNozzlePopup(data)
            }

            // Request code 998 matches the branch in onActivityResult.
            override fun onManage() {
                CommonActivity.startFromFragment(
                    this@MenuDeviceListNewItemFragment,
                    "",
                    DeviceInfoListFragment::class.java,
                    null,
                    998
                )
            }

            // Opens the custom-printer editor route for a result with request code 999.
            override fun onAddDevice() {
                val request = DRouter
                    .build("/slice/editCustom")
                RouteNavigator.instance.navigateForResult(
                    this@MenuDeviceListNewItemFragment,
                    request,
                    999
                )
            }
        }
    }

    /**
     * Searches the view model's current success list, not the grouped display list, and takes the
     * first printer with the same internal name. Nothing happens if the state is not a success or
     * no name matches. The printer is saved only when attachPrinter returns true.
     */
    private fun resolveAndSave(bean: DeviceTypeInfoBean) {
        val currentState = modelController.printerListLive.value as? NetLiveData.Success<PrinterListBean>
        val allPrinters = currentState?.data?.printerList
        val targetPrinter = allPrinters?.firstOrNull {
            it.internalName == bean.internalName
        }

        if (targetPrinter != null) {
            val applied = modelController.attachPrinter(targetPrinter)
            if (applied) {
                modelController.setDeviceAndSave(targetPrinter, true)
            }
        }
    }

    /**
     * Success hides the loading dialog and rebuilds the list, Loading shows the dialog, and any
     * other state is ignored. A success with null data stops after hiding the dialog.
     */
    private fun handleDeviceListState(state: NetLiveData<*>) {
        if (state is NetLiveData.Success<*>) {

            hideLoading()

            val rawResult = state.data as PrinterListBean? ?: return

            // Each kept entry is copied, and id, custom, name and type are set again from the
            // source, so the nozzle and zip changes below act on the copies.
            val processedList = mutableListOf<DeviceTypeInfoBean>().apply {
                rawResult.printerList
                    ?.filter { it.sliceDisplayVersions?.contains("cxy-old") == true }
                    ?.forEach { item ->
                        add(
                            item.copy().apply {
                                id = item.id
                                custom = item.custom
                                name = item.name
                                type = item.type
                            },
                        )
                    }
            }

            // bandId 1 keeps series of brand type 0 or 1, while any other bandId keeps only its
            // own type. For example, bandId 3 keeps brandType 3 only. Null series become an empty
            // list.
            val seriesList = rawResult.series?.filter {
                (bandId == 1 && it.brandType == 0) || it.brandType == bandId
            } ?: arrayListOf()

            val finalResult = rawResult.copy(processedList, seriesList)

            // One entry per internal name, carrying every nozzle diameter and its zip url
            val groupedMap = finalResult.printerList
                ?.groupBy { it.internalName }
                ?.mapNotNull { (_, configs) ->
                    val representative = configs.firstOrNull()
                    // Each config adds its first nozzle diameter paired with its zip url, and
                    // configs without a diameter are skipped. For example, configs with "0.4" →
                    // a.zip and "0.6" → b.zip give ["0.4","0.6"] and {0.4=a.zip, 0.6=b.zip}. With
                    // a repeated diameter the map keeps the last url.
                    val diameters = configs.mapNotNull { cfg ->
                        cfg.nozzleDiameter?.firstOrNull()?.let { it to cfg.zipUrl }
                    }
                    // The first config of each group becomes the displayed entry, and its own
                    // diameter list is overwritten with the merged one.
                    representative?.apply {
                        nozzleDiameter = diameters.map { it.first }
                        zipMap = diameters.toMap(HashMap())
                    }
                }?.toMutableList() ?: arrayListOf()

            finalResult.printerList = groupedMap
            // Must run before bindDeviceResult, which calls into the helper it creates.
            setupHelperCallbacks(finalResult)
            bindDeviceResult(DeviceTypeResult(finalResult.printerList, finalResult.series))
        } else if (state is NetLiveData.Loading) {
            showLoading()
        }
    }

    /**
     * Builds one radio button per zipMap key, styled after the layout's template button.
     * Confirming with no nozzle checked shows a toast and leaves the dialog open.
     */
    @SuppressLint("SetTextI18n")
    private fun showNozzlePopup(deviceData: DeviceTypeInfoBean) {
        val popupBinding = NozzleDialogBinding.inflate(LayoutInflater.from(requireContext()))

        val tempRadioBtn = popupBinding.tabHome
        var selectedValue = ""

        // This also removes the template button. Its background, size and text style are still
        // read from the detached view.
        popupBinding.radioGroup.removeAllViews()

        deviceData.zipMap?.forEach { (nozzle, _) ->
            popupBinding.radioGroup.addView(
                RadioButton(requireContext()).apply {
                    background = tempRadioBtn.background
                    // For example, "0.4" reads "0.4mm (standard label)" and "0.6" reads "0.6mm".
                    text = "${nozzle}mm" + if (nozzle == "0.4") {
                        " (${getString(UiR.string.t_change_engine_standerd_config)})"
                    } else ""
                    // Only a check updates selectedValue. In a single-choice group the last
                    // checked nozzle is the value used.
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) selectedValue = nozzle
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                    }

                    layoutParams = RadioGroup.LayoutParams(
                        tempRadioBtn.layoutParams.width,
                        tempRadioBtn.layoutParams.height
                    ).apply {
                        topMargin = DensityUtils.dp2px(10)
                    }
                    setTextColor(tempRadioBtn.textColors)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, tempRadioBtn.textSize)
                },
            )
        }

        // Width is the screen width minus 100 dp, and the height wraps the list of buttons.
        val popupWindow = DialogHelper.builderFactory
            .create(requireActivity())
            .setLayoutView(popupBinding.root)
            .setWidth(ScreenUtils2.screenWidth() - DensityUtils2.dp2px(100f))
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)
            .build()

        popupBinding.closeButton.clickWithTrigger { popupWindow.dismiss() }

        popupBinding.confirmButton.clickWithTrigger {
            if (selectedValue.isNotEmpty()) {
                popupWindow.dismiss()
                // The dialog is closed before the unsaved-changes check, so any prompt from that
                // check appears on its own.
                modelController.checkUnsavedChanges {
                    selectDeviceConfig(deviceData, selectedValue)
                }
            } else {
                showToast(getString(R.string.m_cs_choose_pen))
            }
        }

        popupWindow.setCanceledOnTouchOutside(true)
        popupWindow.setCancelable(true)
        popupWindow.show()
    }

    /**
     * Matches both the internal name and the first nozzle diameter against the full list, so the
     * chosen variant is attached. It is saved under the same attach-then-save rule as
     * resolveAndSave.
     */
    private fun selectDeviceConfig(deviceData: DeviceTypeInfoBean, nozzleDiameter: String) {
        val currentState = modelController.printerListLive.value as? NetLiveData.Success<PrinterListBean>
        val allPrinters = currentState?.data?.printerList

        val targetMachine = allPrinters?.firstOrNull { machine ->
            machine.internalName == deviceData.internalName && machine.nozzleDiameter?.firstOrNull() == nozzleDiameter
        }

        if (targetMachine != null) {
            val applied = modelController.attachPrinter(targetMachine)
            if (applied) {
                modelController.setDeviceAndSave(targetMachine, true)
            }
        }
    }

    /**
     * Can be cancelled with back but not by touching outside. It is shown again on each later
     * loading state.
     */
    private fun showLoading() {
        if (settingsDialog == null) {
            settingsDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        settingsDialog?.show()
    }

    private fun hideLoading() {
        settingsDialog?.dismiss()
    }

    /**
     * Closes a dialog that is still showing together with the view.
     */
    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }

    /**
     * Only true leaves the screen, and false is ignored.
     */
    private fun onExitSignal(exit: Boolean) {
        if (exit) {
            exitToSettings()
        }
    }

    companion object {

        private const val KEY_BAND_ID = "BAND_ID"

        /**
         * Sets only the brand type. The "hint", "onlyShowFDM" and "deviceTypeInfoBean" arguments
         * are absent, so they read as false or null.
         */
        @JvmStatic
        fun newInstance(brandType: Int): MenuDeviceListNewItemFragment = MenuDeviceListNewItemFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_BAND_ID, brandType)
            }
        }

    }

}
