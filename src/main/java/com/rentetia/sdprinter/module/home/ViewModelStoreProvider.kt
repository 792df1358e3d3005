/*
 * Returns the activity's view model store as a no-argument function, fetched only when invoked.
 */
package com.rentetia.sdprinter.module.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
