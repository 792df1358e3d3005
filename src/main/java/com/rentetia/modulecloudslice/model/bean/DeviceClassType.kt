package com.rentetia.modulecloudslice.model.bean

/**
 * 设备类型
 */
enum class DeviceClassType(val v: Int) {
    /**
     * v is the numeric code for each type. 0 stands for all types.
     */
    CLASS_ALL(0),

    //机器构造
    // 0: 全部 1:FDM熔丝 2.LCD光固化
    CLASS_FDM(1),
    CLASS_LCD(2);
}
