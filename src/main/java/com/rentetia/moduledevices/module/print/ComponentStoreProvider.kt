/*
 * Exposes an activity's ViewModelStore as a no-argument function, reading it from the activity
 * again on each invoke.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 返回 Activity 的 [ViewModelStore].
 */
class ComponentStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
