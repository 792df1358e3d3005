/*
 * Suspends the caller for 300 milliseconds without blocking its thread.
 */
package com.rentetia.modulemodel.module.addgroup

import kotlinx.coroutines.delay

object DelayedAction {
    suspend fun run() {
        delay(300L)
    }
}
