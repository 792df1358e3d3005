package com.rentetia.imagemodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producer runs on every invoke, and nothing is cached between calls.
 */
class CreationExtrasProvider(
    val extrasProducer: (() -> CreationExtras?)?,
    val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Fall back to the activity's default extras when no producer or no extras are given
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
