package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * Entry-point codes; values skip 3 and 4, and each must stay unique.
 */
object ScanFormBean : Serializable {

    const val DEVICES_MAIN = 1//设备管理必入口
    const val SCAN_MINE = 2//我的必入口
    const val DEVICES_ADD = 5//设备管理-添加设备
    const val PIE_ADD = 6//智能派单设备列表
    const val SELECT_DEVICE = 7//选择设备
    const val H5 = 8//H5
    const val HOME_SCAN = 9//扫码二维码
    const val LASER_ADD = 10//添加激光设备
    const val FIRST_ADD = 11//首次添加设备
    const val DISTRIBUTION_SCAN = 12//配网失败扫码二维码
}
