package com.rentetia.device

import java.io.Serializable

/**
 * 设备端错误语言数据类
 *[languageCode]语言
 *[text]内容
 * */
data class DeviceErrLangBean(
    val languageCode: String,
    val text: String
) : Serializable
