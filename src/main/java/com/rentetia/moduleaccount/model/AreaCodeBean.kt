package com.rentetia.moduleaccount.model

import java.io.Serializable

/**
 * 地区码实体
 */
data class AreaCodeBean(val name: String, val code: String,
                        //是否含有tag标识
                        var tag: String = "",
                        val isLine: Boolean = false): Serializable
