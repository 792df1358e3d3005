package com.rentetia.m.exp.model.entity

import java.io.Serializable

/***
 *@类描述：任务分组信息
 */
data class TaskGroupInfoBean(
    val groupId: String = "",
    var name: String = "",
    var list: MutableList<TaskInfoBean>? = null
) : Serializable
