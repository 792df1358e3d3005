package com.rentetia.sdprinter.module.home

import androidx.activity.ComponentActivity
import unnamed.i53

internal class CreationExtrasProvider(
    private val extrasProducer: Function0<i53>?,
    private val activity: ComponentActivity
) : Function0<i53> {
    override fun invoke(): i53 {
        // Default extras apply only when no producer is passed, never as fallback for its result.
        return this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
    }
}
