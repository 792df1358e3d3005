package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 描述: 类型筛选-实体类
 */
data class CircleFilterTypeBean(var Sort: Int, var Name: Any?) : Serializable
