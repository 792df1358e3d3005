/*
 * Returns the activity's default view model factory as a no-argument function, read at each call
 * rather than at construction.
 */
package com.rentetia.sdprinter.module.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}
