/*
 * Hands out the activity's default ViewModel factory through a no-argument function, so this
 * object can be passed wherever a `() -> ViewModelProvider.Factory` producer is accepted.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
