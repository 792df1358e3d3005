package com.rentetia.modulemodel.module.addgroup

import unnamed.DelayKt

object DelayedAction {
    suspend fun run() {
        // Suspends for 300 milliseconds, then returns.
        DelayKt.delay(300L)
    }
}
