/*
 * Rx error consumer for the status polling subscription; it only logs the throwable's message and
 * does not restart polling.
 */
package com.rentetia.moduledevices.module.print.mvpcontract

import io.reactivex.functions.Consumer
import unnamed.Logger as LogUtil

internal object CycleErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logCycleError(t)
    }

    private fun logCycleError(t: Throwable) {
        LogUtil.log("IOTTT: cycle is error ," + "to stop, " + t.message)
    }
}
