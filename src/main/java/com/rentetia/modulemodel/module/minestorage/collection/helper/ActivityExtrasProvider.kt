/*
 * Supplies ViewModel creation extras: the given producer's result when a producer is set,
 * otherwise the activity's default creation extras.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(val extrasProducer: (() -> CreationExtras)?, val activity: ComponentActivity) : () -> CreationExtras{

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
