/*
 * Emits a running millisecond total once per second: it waits one second, adds 1000 to the shared
 * counter, emits it, and repeats until cancelled.
 */
package com.rentetia.modulecloudslice.module.printdetail

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

internal fun timerFlow(times: Ref.LongRef): Flow<Long> {
    return flow {
        delay(1000)

        while (true) {
            times.element += 1000

            emit(times.element)

            delay(1000)
        }
    }
}
