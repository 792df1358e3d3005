/*
 * Hands out the activity's default ViewModelProvider.Factory as a no-argument function, reading it
 * afresh on each call.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** 类名：ActivityFactoryProducer
 * 类功能描述：关联 Activity 的返回默认工厂
 */
class ActivityFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
