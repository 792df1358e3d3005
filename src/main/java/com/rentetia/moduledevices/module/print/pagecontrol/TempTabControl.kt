/*
 * Manages the temperature tabs of a device parameter page. It builds tab items from the parameter
 * list, creates one TemperatureControlPanel per nozzle, bed or box tab on first show, and passes
 * submitted temperatures to a listener. buildItems must run before any tab selection, because
 * indices and types come from items. Ranges are read during buildItems but reach a panel only when
 * it is first created. The panels share paramStore, which marks a value as submitting when it is
 * sent and as ended when onUpdateResult arrives with the matching key name.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.cloudslice.model.bean.PrintParamEditItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.ChangeValueStatus
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.DevicesParameterBinding
import unnamed.DevicesParameterStore
import unnamed.DataControl
import unnamed.TemperatureControlPanel

class TempTabControl(val mFragment: Fragment,
                                  val viewBinding: DevicesParameterBinding,
                                  val mContext: Context,
                                  val mDataControl: DataControl) {

    /**
     * Receives each DevicesUpdateBean built by the submit methods. When it is null, submissions
     * still update paramStore but go nowhere else.
     */
    private var submit: ((DevicesUpdateBean) -> Unit)? = null

    /**
     * 喷嘴温度最小值
     */
    var nozzleMinTemp = 50
    /**
     * The 50–300 defaults stay in effect when the parameter list has no nozzle entry.
     */
    var nozzleMaxTemp = 300

    /**
     * 热床温度最小值
     */
    var bedMinTemp = 0
    var bedMaxTemp = 120

    /**
     * 腔体温度最小值
     */
    var boxMinTemp = 0
    var boxMaxTemp = 80

    /**
     * Each panel stays null until its tab is first shown by an ensure method, and is reused after
     * that.
     */
    var nozzleTempControl: TemperatureControlPanel? = null
    var bedTempControl: TemperatureControlPanel? = null
    var boxTempControl: TemperatureControlPanel? = null

    /**
     * 当前选中项
     */
    var currentIndex = 0;

    /**
     * 页面管控类型
     */
    val items = ArrayList<CommonItemBean>()

    /**
     * Shared by all three panels and by the submit and result methods, so status set here is seen
     * by every panel.
     */
    val paramStore by lazy { DevicesParameterStore() }

    /**
     * The minimum is always taken as given, but the maximum changes only when it is positive. For
     * example, if getMaxValue_2 returns 0, bedMaxTemp stays at 120.
     */
    fun setBedRange(bean: PrintParamEditItemBean) {
        bedMinTemp = bean.getMinValue_2()
        if (bean.getMaxValue_2() > 0) {
            bedMaxTemp = bean.getMaxValue_2()
        }
    }

    fun setBoxRange(bean: PrintParamEditItemBean) {
        boxMinTemp = bean.getMinValue_2()
        if (bean.getMaxValue_2() > 0) {
            boxMaxTemp = bean.getMaxValue_2()
        }
    }

    fun setNozzleRange(bean: PrintParamEditItemBean) {
        nozzleMinTemp = bean.getMinValue_2()
        if (bean.getMaxValue_2() > 0) {
            nozzleMaxTemp = bean.getMaxValue_2()
        }
    }

    /**
     * Rebuilds items in paramsList order. Each entry whose key matches nozzle, bed or box temp
     * adds one tab and updates that range, and the box tab is added only when boxInfo says to show
     * it. Other keys add nothing. With a null or empty list, the fallback is a nozzle tab and a
     * bed tab with default ranges and no remote icon.
     */
    fun buildItems() {
        // Clearing first stops repeated builds from appending the same tabs again.
        items.clear()
        val paramsList =
            mDataControl.paramList.value?.paramsList
        if (!paramsList.isNullOrEmpty()) {
            for (bean in paramsList){
                // A key that appears twice adds two tabs of the same type. Lookups by type use
                // indexOfFirst, so they always resolve to the first of the two.
                if (bean.key == FDMParamsIndex.NozzleTemp.value) {
                    setNozzleRange(bean)
                    items.add(
                        CommonItemBean(
                            0, R.mipmap.m_devices_ic_nozzle_temp, mContext.resources.getString(
                                R.string.m_devices_text_peint
                            ), DevicesParameterControl.PageType.NOZZLE_TEMP.v
                        ).apply { remoteIcon = bean.icon.orEmpty() }
                    )
                    // Once a key matches, the remaining key checks are skipped.
                    continue
                }
                if (bean.key == FDMParamsIndex.BedTemp.value) {
                    setBedRange(bean)
                    items.add(
                        CommonItemBean(
                            0, R.mipmap.m_devices_ic_bed_temp, mContext.resources.getString(
                                R.string.m_devices_text_bed
                            ), DevicesParameterControl.PageType.HOTBED_TEMP.v
                        ).apply { remoteIcon = bean.icon.orEmpty() }
                    )
                    continue
                }
                // A box entry is skipped entirely when showBoxTemp is false, and its range is not
                // read.
                if (bean.key == FDMParamsIndex.BoxTemp.value && mDataControl.boxInfo.showBoxTemp()) {
                    setBoxRange(bean)
                    items.add(
                        CommonItemBean(
                            0, R.mipmap.m_devices_ic_box_temp, mContext.resources.getString(
                                R.string.m_devices_cavity_temperature
                            ),
                            DevicesParameterControl.PageType.BOX_TEMP.v
                        ).apply { remoteIcon = bean.icon.orEmpty() }
                    )
                }
            }
        } else {
            items.add(
                CommonItemBean(
                    0, R.mipmap.m_devices_ic_nozzle_temp, mContext.resources.getString(
                        R.string.m_devices_text_peint
                    ), DevicesParameterControl.PageType.NOZZLE_TEMP.v
                )
            )
            items.add(
                CommonItemBean(
                    0, R.mipmap.m_devices_ic_bed_temp, mContext.resources.getString(
                        R.string.m_devices_text_bed
                    ), DevicesParameterControl.PageType.HOTBED_TEMP.v
                )
            )
        }
    }

    /**
     * Tapping the tab already selected re-resolves its page through select's reselect path without
     * detaching it. Any other tap shows the inner tab layout, hides contentLayout, and detaches
     * the old page before the new one is shown.
     */
    fun onTabSelected(index:Int) {
        if (currentIndex == index){
            select(index, index,true)
            return
        }
        viewBinding.innerTab.innerTabLayout.visibility = View.VISIBLE
        viewBinding.contentLayout.visibility = View.GONE
        // The old index is captured before currentIndex changes, so select can detach the page
        // that was showing.
        val oldIndex = currentIndex
        currentIndex = index
        select(oldIndex, index)
    }

    fun release() {

    }

    /**
     * A null or blank type resets to index 0, and an unknown type keeps currentIndex. Unlike
     * showTab, this never creates a panel; it only clamps the initial temperature of one that
     * already exists. For example, with items [nozzle, bed], a bed type gives index 1 and calls
     * bedTempControl?.clampInitialTemp().
     */
    fun showPage(type: String? = null) {
        val newIndex = if (type.isNullOrBlank()) {
            0
        } else {
            val idx = items.indexOfFirst { it.type == type }
            if (idx >= 0) idx else currentIndex
        }
        currentIndex = newIndex

        // Guards the case where items is empty and index 0 is out of range.
        if (currentIndex in items.indices) {
            val type = items[currentIndex].type
            if (type == DevicesParameterControl.PageType.NOZZLE_TEMP.v) {
                nozzleTempControl?.clampInitialTemp()

            } else if (type == DevicesParameterControl.PageType.HOTBED_TEMP.v) {
                bedTempControl?.clampInitialTemp()

            } else if (type == DevicesParameterControl.PageType.BOX_TEMP.v) {
                boxTempControl?.clampInitialTemp()
            }
        }
    }

    fun setSubmitListener(submit: ((DevicesUpdateBean) -> Unit)?) {
        this.submit = submit
    }

    /**
     * Calls onDeviceUpdate only on panels that have been created.
     */
    fun releaseAll() {
        nozzleTempControl?.onDeviceUpdate()
        bedTempControl?.onDeviceUpdate()
        boxTempControl?.onDeviceUpdate()
    }

    /**
     * Marks the bed value as submitting and stores it before the listener is told. onUpdateResult
     * must receive the same "bedTemp2" key to end that status.
     */
    fun submitBedTemp2(temp: Int) {
        LogUtils.e("DevicesTempControl submitBedTemp(temp:$temp)")
        paramStore.setStatus(
            DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE,
            ChangeValueStatus.STATUS_SUBMIT_START
        )
        paramStore.setIntValue(DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE, temp)
        // The bean carries the key, the value, an empty string and the current time in
        // milliseconds.
        submit?.invoke(DevicesUpdateBean("bedTemp2", temp, "", System.currentTimeMillis()))
    }

    /**
     * Follows the same order as the bed submit, under the box parameter type and the "boxTemp2"
     * key.
     */
    fun submitBoxTemp(temp: Int) {
        LogUtils.e("DevicesTempControl submitBedTemp(temp:$temp)")
        paramStore.setStatus(
            DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE,
            ChangeValueStatus.STATUS_SUBMIT_START
        )
        paramStore.setIntValue(DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE, temp)
        submit?.invoke(DevicesUpdateBean("boxTemp2", temp, "", System.currentTimeMillis()))
    }

    /**
     * Follows the same order, under the nozzle parameter type and the "nozzleTemp2" key.
     */
    fun submitNozzleTemp(temp: Int) {
        LogUtils.e("DevicesTempControl submitPrintTemp(temp:$temp)")
        paramStore.setStatus(
            DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE,
            ChangeValueStatus.STATUS_SUBMIT_START
        )
        paramStore.setIntValue(DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE, temp)
        submit?.invoke(DevicesUpdateBean("nozzleTemp2", temp, "", System.currentTimeMillis()))
    }

    /**
     * keyName must equal the key string sent by a submit method, and any other key is ignored. The
     * matching panel receives mDataControl.iotInfo, not the argument passed in.
     */
    fun onUpdateResult(keyName: String, success: Boolean, mDevicesInfo: DevicesIotInfoBean?) {
        LogUtils.e("DevicesTempControl updateResult keyName:$keyName success:$success")
        when (keyName) {
            "nozzleTemp2" -> {
                paramStore.setStatus(
                    DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE,
                    ChangeValueStatus.STATUS_SUBMIT_END
                )
                nozzleTempControl?.onUpdateResult(success, mDataControl.iotInfo)
            }
            "bedTemp2" -> {
                paramStore.setStatus(
                    DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE,
                    ChangeValueStatus.STATUS_SUBMIT_END
                )
                bedTempControl?.onUpdateResult(success, mDataControl.iotInfo)
            }
            "boxTemp2" -> {
                paramStore.setStatus(
                    DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE,
                    ChangeValueStatus.STATUS_SUBMIT_END
                )
                boxTempControl?.onUpdateResult(success, mDataControl.iotInfo)
            }
        }
    }

    

    /**
     * Creates the box panel once, under innerTabLayout, using boxMaxTemp and boxMinTemp as they
     * are at that moment. Ints are passed by value, so a later range change does not reach this
     * panel through these arguments. onShow runs on every call, whether or not the panel is new.
     */
    fun ensureBoxControl() {
        if (boxTempControl == null) {
            boxTempControl = TemperatureControlPanel(
                mContext = mContext,
                type = DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE,
                mDataControl = mDataControl,
                maxTemp = boxMaxTemp,
                minTemp = boxMinTemp,
                parentView = viewBinding.innerTab.innerTabLayout,
                tempDateControl = paramStore,
                list = items,
            ).also {
                // Lets the panel jump to another temperature tab by type. A type that matches no
                // item changes nothing.
                it.setChangeToOtherTempPage {type->
                    selectByType(type)
                }
                // The dialog's which value is submitted as the box temperature, and then the
                // dialog click is tracked.
                it.bindDialogClicks { dialog, which ->
                    submitBoxTemp(which)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            }
        }
        boxTempControl?.onShow()
    }

    /**
     * Follows the same creation path as the box panel, with the bed range and bed submit.
     */
    fun ensureBedControl() {
        if (bedTempControl == null) {
            bedTempControl = TemperatureControlPanel(
                mContext = mContext,
                type = DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE,
                mDataControl = mDataControl,
                maxTemp = bedMaxTemp,
                minTemp = bedMinTemp,
                parentView = viewBinding.innerTab.innerTabLayout,
                tempDateControl = paramStore,
                list = items,
            ).also {
                it.setChangeToOtherTempPage {type->
                    selectByType(type)
                }
                it.bindDialogClicks { dialog, which ->
                    submitBedTemp2(which)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            }
        }
        bedTempControl?.onShow()
    }

    /**
     * Follows the same creation path, with the nozzle range and nozzle submit.
     */
    fun ensureNozzleControl() {
        if (nozzleTempControl == null) {
            nozzleTempControl = TemperatureControlPanel(
                mContext = mContext,
                type = DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE,
                mDataControl = mDataControl,
                maxTemp = nozzleMaxTemp,
                minTemp = nozzleMinTemp,
                parentView = viewBinding.innerTab.innerTabLayout,
                tempDateControl = paramStore,
                list = items,
            ).also {
                it.setChangeToOtherTempPage {type->
                    selectByType(type)
                }
                it.bindDialogClicks { dialog, which ->
                    submitNozzleTemp(which)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            }
        }
        nozzleTempControl?.onShow()
    }

    /**
     * A null or blank type keeps currentIndex, so the showTab(null) call in select shows the index
     * that onTabSelected has just set. For example, with items [nozzle, bed] and currentIndex 1,
     * this calls ensureBedControl.
     */
    fun showTab(type: String? = null) {
        val newIndex = if (type.isNullOrBlank()) {
            currentIndex
        } else {
            val idx = items.indexOfFirst { it.type == type }
            if (idx >= 0) idx else currentIndex
        }
        currentIndex = newIndex

        if (currentIndex in items.indices) {
            val type = items[currentIndex].type
            if (type == DevicesParameterControl.PageType.NOZZLE_TEMP.v) {
                ensureNozzleControl()
            } else if (type == DevicesParameterControl.PageType.HOTBED_TEMP.v) {
                ensureBedControl()
            }  else if (type == DevicesParameterControl.PageType.BOX_TEMP.v) {
                ensureBoxControl()
            }
        }
    }

    /**
     * Unless reselect is set, the page at oldIndex is detached. For a valid index, reselect goes
     * through showPage by type; otherwise showTab(null) is used, which depends on currentIndex
     * already being equal to index.
     */
    fun select(oldIndex:Int, index: Int,reselect: Boolean = false) {
        if (!reselect){
            detachIndex(oldIndex,false)
        }
        if (index >= 0 && index in items.indices){
            when {
                reselect -> {
                    showPage(items[index].type)
                }

                else -> {
                    showTab(null)
                }
            }
        }
    }

    /**
     * Picks the first item with that type. When no item matches, the current tab stays as it is.
     */
    fun selectByType(type: String?) {
        val index = items.indexOfFirst { it.type == type }
        if (index != -1) {
            onTabSelected(index)
        }
    }

    /**
     * Detaches the panel at index, which defaults to the current tab. Out-of-range indices and
     * panels not yet created are skipped.
     */
    fun detachPage(report: Boolean, index: Int = currentIndex) {
        if (index in items.indices) {
            val type = items[index].type
            if (type == DevicesParameterControl.PageType.NOZZLE_TEMP.v) {
                nozzleTempControl?.detach()
            } else if (type == DevicesParameterControl.PageType.HOTBED_TEMP.v) {
                bedTempControl?.detach()
            }  else if (type == DevicesParameterControl.PageType.BOX_TEMP.v) {
                boxTempControl?.detach()
            }
        }
    }

    /**
     * select calls this with the previous index, and negative or out-of-range values do nothing.
     */
    fun detachIndex(oldIndex:Int,report: Boolean = false) {
        if (oldIndex >= 0 && oldIndex in items.indices){
            detachPage(report,oldIndex)
        }
    }
}
