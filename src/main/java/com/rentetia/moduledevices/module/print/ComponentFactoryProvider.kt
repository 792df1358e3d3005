/*
 * Exposes an activity's default ViewModelProvider.Factory as a no-argument function, reading it
 * from the activity again on each invoke.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 返回 Activity 的默认 ViewModel 工厂.
 */
class ComponentFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
