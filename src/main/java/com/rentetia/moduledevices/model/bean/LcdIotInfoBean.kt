/*
 * Holds an LCD printer's status and print parameters, each defaulting to zero or empty, on top of
 * the inherited IotCommonPropertyInfo fields. getKeyValue reads one parameter by its
 * LcdParamsIndex key, and isDiff compares the parameter set with another snapshot. isFinishing,
 * isIdle and isLocalPrint derive print state from the inherited printId, state and machineStatus2.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.cloudslice.model.bean.LcdParamsIndex

class LcdIotInfoBean (

    var layerThickness: Float = 0f,
    /**
     * LCD设备打印的当前层数
     */
    var curSliceLayer: Int = 0,
    var delayLight: Int = 0,
    var eleSpeed: Double = 0.0,
    var initExposure: Int = 0,
    var levelHeight: Double = 0.0,
    var printExposure: Int = 0,
    var printHeight: Int = 0,
    var sliceLayerCount: Int = 0,
    var bottomExposureLayer: Int = 0,
    var printRemainTime: Double = 0.0,
    var usedVolume : Double = 0.0, //已用打印材料
    var estimatedVolume: Double = 0.0,  //预计消耗打印材料

    var afuInsert: Int = 0,
    var afuState: Int = 0,
    var resinTemp: Double = 0.0,
    var resinSurplus: Int = 0,
    var rfid: String = "",
    var autoFeed: Int = 0,
    var feedHeat: Int = 0,
    var cushionDelayLight: Double = 0.0,
    var cushionHeight: Double = 0.0,
    var cushionSpeed: Double = 0.0,
    var supportAFU: Int = 0,

    ): IotCommonPropertyInfo() {


    /**
     * Returns the field matching an LcdParamsIndex value, boxed as its own type: the ELE_SPEED key
     * gives eleSpeed as a Double, while the INIT_EXPOSURE key gives an Int. An unmatched key,
     * including one for levelHeight or layerThickness, yields Int 0.
     */
    fun getKeyValue(key:String):Number{
        return when(key){
            LcdParamsIndex.INIT_EXPOSURE.value->initExposure
            LcdParamsIndex.DELAY_LIGHT.value->delayLight
            LcdParamsIndex.PRINT_EXPOSURE.value->printExposure
            LcdParamsIndex.ELE_SPEED.value->eleSpeed
            LcdParamsIndex.PRINT_HEIGHT.value->printHeight
            LcdParamsIndex.BOTTOM_EXPOSURE_LAYER.value->bottomExposureLayer
            LcdParamsIndex.CUSHION_DELAY_LIGHT.value->cushionDelayLight
            LcdParamsIndex.CUSHION_HEIGHT.value->cushionHeight
            LcdParamsIndex.CUSHION_SPEED.value->cushionSpeed
            else->0
        }
    }
    /**
     * Compares only seven print parameters and stops at the first mismatch. Cushion fields, layer
     * counts and progress values never make two snapshots differ.
     */
    fun isDiff(lcdIotInfoBean: LcdIotInfoBean):Boolean{
        if (delayLight!=lcdIotInfoBean.delayLight)
            return true
        if (eleSpeed!=lcdIotInfoBean.eleSpeed)
            return true
        if (initExposure!=lcdIotInfoBean.initExposure)
            return true
        if (levelHeight!=lcdIotInfoBean.levelHeight)
            return true
        if (printExposure!=lcdIotInfoBean.printExposure)
            return true
        if (printHeight!=lcdIotInfoBean.printHeight)
            return true
        if (bottomExposureLayer!=lcdIotInfoBean.bottomExposureLayer)
            return true
        return false
    }
    /**
     *完成页
     */
    fun isFinishing(): Boolean {
        // All three must hold. With a non-empty printId, state 2 and machineStatus2 equal to
        // PRINTING.v, the printer counts as finishing even though its status still says printing.
        if(printId.isNotEmpty() && state == 2 && machineStatus2 == LCDMachineStatus.PRINTING.v) return true
        return false
    }
fun  isIdle(): Boolean{
    // Either condition is enough: an IDLE status, or an empty printId together with state 0
    // whatever the status.
    if (machineStatus2 == LCDMachineStatus.IDLE.v || (printId.isEmpty() && state == 0))
        return true
    return false


}
    override fun isLocalPrint(): Boolean {
        // The prefix check ignores case, so "LOCAL_job" and "local1" both count as local.
        return printId.startsWith("local",ignoreCase = true)
    }

    override fun isPrint(): Boolean {
        return super.isPrint()
    }
}
