package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 返回的产品标签类
 */
data class ProductTag (val id: String="",val name: String="",val sort: String=""): Serializable
