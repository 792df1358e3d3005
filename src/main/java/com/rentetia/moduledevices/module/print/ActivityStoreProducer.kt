/*
 * Returns the activity's ViewModelStore on each invoke, so ViewModels created through it live in
 * the activity's scope.
 */
package com.rentetia.moduledevices.module.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** 类名：ActivityStoreProducer
 * 类功能描述：返回对应 Activity 的 ViewModelStore
 */
class ActivityStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
