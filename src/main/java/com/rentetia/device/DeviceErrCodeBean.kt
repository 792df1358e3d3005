package com.rentetia.device

import java.io.Serializable

/**
 * 设备端错误码数据类
 *[errorCode]错误码
 *[errorLevel]错误等级
 *[errorGrade]错误体系分级
 *[errorModule]错误所属模块
 *[wikiUrl]wiki地址
 *[popHint]弹窗提示
 * */
data class DeviceErrCodeBean(
    val err: Int,
    val errorCode: String,
    val errorLevel: String,
    val errorGrade: Int,
    val errorModule: String,
    val wikiUrl: String?,
    val popHint: DeviceErrHintBean
) : Serializable
