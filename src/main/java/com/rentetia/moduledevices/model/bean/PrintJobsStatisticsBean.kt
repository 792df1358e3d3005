/*
 * Carries counts of print jobs in four states (waiting, starting, finished and stopped), each zero
 * by default.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class PrintJobsStatisticsBean(
    val waitingCount: Long = 0L,
    val startingCount: Long = 0L,
    val finishedCount: Long = 0L,
    val stoppedCount: Long = 0L,
):Serializable
