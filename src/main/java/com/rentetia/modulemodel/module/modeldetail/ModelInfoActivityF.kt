package com.rentetia.modulemodel.module.modeldetail

import unnamed.Delays

/**
 * Passes zero to Delays.pause but stays suspend, so coroutine-only callers.
 */
private suspend fun waitNoDelay() {
    Delays.pause(0)
}
