/*
 * Receives each value from the timer flow and rewrites the activity's duration text. The text is
 * formatted from the shared counter it holds, so the emitted value and the counter must stay in
 * step.
 */
package com.rentetia.modulecloudslice.module.printdetail

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import unnamed.RemainTimeFormatter

internal class ElapsedTimeEmitter(
    private val activity: PrintDetailActivity,
    private val times: Ref.LongRef,
) : FlowCollector<Long> {
    private suspend fun updateElapsedText(elapsed: Long) {
        // The text comes from times.element, the counter that timerFlow advances, and it runs on
        // the collecting coroutine's context.
        activity.binding.durationValueTv.text = RemainTimeFormatter.formatRemainTime(activity, times.element)
    }

    override suspend fun emit(value: Long) {
        updateElapsedText(value)
    }
}
