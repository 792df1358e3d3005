/*
 * Supplies the CreationExtras for an activity-scoped ViewModel as a no-argument function.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** 类名：ActivityExtrasProducer
 * 类功能描述：如果外部传入 extraProducer 则调用, 否则返回 activity 的默认 ViewModelCreationExtras
 */
class ActivityExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A missing producer, or one that returns null, falls back to the activity's default
        // extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
