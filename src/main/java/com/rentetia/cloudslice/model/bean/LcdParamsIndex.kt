/*
 * Lists LCD print parameters, from exposure times and light-off delays to lift speed and
 * bottom-layer settings, each paired with its string key in value.
 */
package com.rentetia.cloudslice.model.bean

enum class LcdParamsIndex(val value: String) {
    //初次曝光时间
    INIT_EXPOSURE("initExposure"),
    //离光延时
    DELAY_LIGHT("delayLight"),
    //打印时曝光时间
    PRINT_EXPOSURE("printExposure"),
    //升降速度
    ELE_SPEED("eleSpeed"),
    //打印高度
    PRINT_HEIGHT("printHeight"),
    //底层曝光层数
    BOTTOM_EXPOSURE_LAYER("bottomExposureLayer"),
    //底层延时
    CUSHION_DELAY_LIGHT("cushionDelayLight"),
    //底层高度
    CUSHION_HEIGHT("cushionHeight"),
    //底座速度
    CUSHION_SPEED("cushionSpeed")
}
