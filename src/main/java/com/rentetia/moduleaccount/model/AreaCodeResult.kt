package com.rentetia.moduleaccount.model

import java.io.Serializable

/**
 * 地区码结果
 */
data class AreaCodeResult(val datas: List<AreaCodeSectionBean>, val tags: List<String>): Serializable
