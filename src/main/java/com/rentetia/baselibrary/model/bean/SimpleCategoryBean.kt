package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 描述:只做展示用途的Bean, 与分类有关
 */
open class SimpleCategoryBean(
    /**
     * 此对象的ID
     */
    val id: String? = null,

    /**
     * 展示的信息
     */
    val name: String? = null,
) : Serializable
