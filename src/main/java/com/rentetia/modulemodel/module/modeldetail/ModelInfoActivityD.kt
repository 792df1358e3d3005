/*
 * Suspends the calling coroutine for half a second, leaving its thread free meanwhile.
 */
package com.rentetia.modulemodel.module.modeldetail

import kotlinx.coroutines.delay

private suspend fun waitHalfSecondAgain() {
    delay(500)
}
