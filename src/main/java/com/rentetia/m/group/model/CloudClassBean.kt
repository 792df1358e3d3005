/*
 * Holds a category's id, colour pair, required name, optional second-level tags and optional item
 * list.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class CloudClassBean(
    val id: String = "",

    val startColor: String = "",
    val endColor: String = "",
    val name: String,
    //二级标签
    var tags: List<PostTagInfoBean>? = null,

    val list: List<CloudClassItemBean>? = null
) : Serializable
