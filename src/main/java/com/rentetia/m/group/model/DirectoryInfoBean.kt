/*
 * Describes one directory entry by position, nesting level, name and link.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class DirectoryInfoBean(
    val pos: Int,
    val level: Int,
    val name: String,
    val href: String
) : Serializable
