package com.rentetia.m.exp.model.entity

import java.io.Serializable

/***
 *@类描述： 排序
 */
data class TaskSortBean(val type: Int, val finishTime: Long = 0) : Serializable
