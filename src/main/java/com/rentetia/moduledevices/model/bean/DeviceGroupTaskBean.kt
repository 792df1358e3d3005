/*
 * Counts of starting, finished and stopped tasks, each zero by default.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DeviceGroupTaskBean(
    val startingCount: Int = 0,
    val finishedCount: Int = 0,
    val stoppedCount: Int = 0
):Serializable
