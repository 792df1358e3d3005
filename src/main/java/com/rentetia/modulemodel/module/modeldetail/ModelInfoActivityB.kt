package com.rentetia.modulemodel.module.modeldetail

import unnamed.Delays

/**
 * Suspending, so it can only be called from a coroutine or another suspend function.
 */
private suspend fun waitHalfSecond() {
    Delays.pause(500)
}
