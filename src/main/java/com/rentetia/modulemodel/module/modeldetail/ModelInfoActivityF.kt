package com.rentetia.modulemodel.module.modeldetail

import kotlinx.coroutines.delay

/**
 * Passes zero to delay but stays suspend, so coroutine-only callers.
 */
private suspend fun waitNoDelay() {
    delay(0)
}
