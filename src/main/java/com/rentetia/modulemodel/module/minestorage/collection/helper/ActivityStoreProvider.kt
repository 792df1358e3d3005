/*
 * Supplies the activity's ViewModelStore, read on each call rather than captured at construction.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
