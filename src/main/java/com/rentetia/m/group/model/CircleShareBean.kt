/*
 * Pairs a required group with an optional recommended post for sharing.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class CircleShareBean(
    val groupInfoBean: GroupInfoBean,
    val recommendPostInfo: PostInfoBean? = null
) : Serializable
