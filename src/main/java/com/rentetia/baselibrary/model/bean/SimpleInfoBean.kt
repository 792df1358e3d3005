package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 描述:只做展示用的 bean
 */
data class SimpleInfoBean(
    /**
     * 此对象的ID
     */
    val id: Any,
    /**
     * 展示的信息
     */
    var name: Int,
    var icon: Int,

    var isShow: Boolean = true

) : Serializable
