/*
 * Serializable topic label data; all fields have defaults, and only isAttention and bgId can
 * change after construction.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class LabelDetailBean(
    val name: String = "",
    val heatValue: Int = 0,
    val blogCount: Int = 0,// 话题帖子数量
    var isAttention: Boolean = false,
    val id: String = "",
    val isCustom: Boolean = false,
    val isOwner: Boolean = false,
    var bgId: Int = 0 //话题背景
) : Serializable{
}
