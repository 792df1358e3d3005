package com.rentetia.sdprinter.module.home

import androidx.activity.ComponentActivity
import unnamed.gvg

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<gvg> {
    /**
     * Call only once the activity is attached to its application; earlier access throws.
     */
    override fun invoke(): gvg {
        return this.activity.viewModelStore
    }
}
