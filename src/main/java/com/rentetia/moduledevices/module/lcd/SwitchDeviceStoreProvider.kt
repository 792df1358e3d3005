/*
 * Supplies the activity's ViewModelStore as a zero-argument function, so view models are kept in
 * that activity's store.
 */
package com.rentetia.moduledevices.module.lcd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class SwitchDeviceStoreProvider(private val activity:ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke():ViewModelStore = activity.viewModelStore
}
