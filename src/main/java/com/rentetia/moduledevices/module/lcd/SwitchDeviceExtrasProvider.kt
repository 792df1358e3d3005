/*
 * Supplies CreationExtras for creating a view model: the producer's result when it gives one,
 * otherwise the activity's default extras.
 */
package com.rentetia.moduledevices.module.lcd

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class SwitchDeviceExtrasProvider(private val extrasProducer:Function0<CreationExtras?>?, private val activity:ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke():CreationExtras = extrasProducer?.invoke()?:activity.defaultViewModelCreationExtras
}
