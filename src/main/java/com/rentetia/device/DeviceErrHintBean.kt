package com.rentetia.device

import java.io.Serializable

/**
 * 设备端错误弹窗提示数据类
 *[text]内容
 *[languages]语言
 * */
data class DeviceErrHintBean(
    val text: String,
    val languages: ArrayList<DeviceErrLangBean>
) : Serializable
