/*
 * Supplies the activity's default ViewModelProvider.Factory as a zero-argument function, reading
 * it each time it is invoked.
 */
package com.rentetia.moduledevices.module.lcd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class SwitchDeviceFactoryProvider(private val activity:ComponentActivity) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke():ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
