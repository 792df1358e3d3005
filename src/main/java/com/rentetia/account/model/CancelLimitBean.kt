/*
 * Serializable data with an ownerGroups count that defaults to 0 and an optional item list.
 */
package com.rentetia.account.model

import java.io.Serializable

data class CancelLimitBean(
    val ownerGroups: Int = 0,
    val list : List<CancelLimitItemBean>?= null
) : Serializable
