/*
 * A function object that returns the activity's ViewModelStore, read from the activity on each
 * call.
 */
package com.rentetia.imagemodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
