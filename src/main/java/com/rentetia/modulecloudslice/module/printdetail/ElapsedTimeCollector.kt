/*
 * Suspends until the given flow completes, showing each emitted value through an
 * ElapsedTimeEmitter tied to this activity's shared counter.
 */
package com.rentetia.modulecloudslice.module.printdetail

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

internal suspend fun PrintDetailActivity.collectElapsedTime(flow: Flow<Long>, times: Ref.LongRef) {
    val collector = ElapsedTimeEmitter(this, times)
    flow.collect(collector)
}
