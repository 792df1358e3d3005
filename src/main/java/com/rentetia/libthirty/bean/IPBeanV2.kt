package com.rentetia.libthirty.bean

import java.io.Serializable

/**
 * 三方国家码信息
 */
data class IPBeanV2(

    val name: String,
    val iso2: String,
    val iso3: String,
    val numericCode: String,
    val phoneCode: String,
    val phoneCodeNumber: String
) :Serializable
