package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 返回的标签类V2
 *@param name 标签名字
 *@param top 是否为顶部标签
 */
data class TagV2(val name: String="",val top: Int=0) : Serializable
