package com.rentetia.moduledevices.model.bean

/**
 * 检查类属性
 */
enum class TBIotPropertyTestType(val index:String) {
    /**
     * 热床检查
     */
    BED_TEMP("bedTemp"),
    /**
     * 箱体检查
     */
    BOX_TEMP("boxTemp"),
    /**
     * 喷嘴检查
     */
    NOZZLE_TEMP("nozzleTemp")
}
