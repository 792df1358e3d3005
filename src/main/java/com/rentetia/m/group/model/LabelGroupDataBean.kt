package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 标签数据
 */
data class LabelGroupDataBean (
    val tagItem:LabelGroupInfoBean
): Serializable
