/*
 * Serializable, mutable holder for one task record; every field has a default, and rewards may be
 * null.
 */
package com.rentetia.modulebase.task

import java.io.Serializable

data class DoubleTaskBean(
        var didTaskDays: Int = 0,
        var id: String? = null,
        var isHidden: Boolean = false,
        var rewards: ArrayList<DoubleTaskRewardBean>? = null,
        var status: Int = 0,
        var taskType: String? = null
) : Serializable
