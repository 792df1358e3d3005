package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 标签信息
 */
data class LabelGroupInfoBean (
//    自定义
    val customTags:List<ClassLabelBean>? = null,
//    关注
    val attentionTags:List<ClassLabelBean>? = null,
//    官方
    val officialTags:List<ClassLabelBean>? = null,
//    经常用
    val reUsedTags:List<ClassLabelBean>? = null,
//    热门
    val popularTags:List<ClassLabelBean>? = null
): Serializable
