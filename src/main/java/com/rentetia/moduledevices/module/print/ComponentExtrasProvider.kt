/*
 * Supplies CreationExtras for ViewModel creation as a function object, taking them from the given
 * producer when one exists.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 获取 [CreationExtras],没有时使用 Activity 的默认值.
 */
class ComponentExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The safe call yields null only when no producer was passed, and only then are the
        // activity's default extras used.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
