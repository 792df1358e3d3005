/*
 * Supplies the ViewModelStore of the owner held behind a lazy delegate, looking the owner up
 * through ViewModelDelegates.ownerOf on each call.
 */
package com.rentetia.moduledevices.module.print

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

/**
 * 获取 owner 的 [ViewModelStore].
 */
class ViewModelStoreSource(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ViewModelDelegates.ownerOf(ownerDelegate).viewModelStore
    }
}
