/*
 * Supplies the ViewModelStore of the owner resolved from the lazy delegate, read on every invoke,
 * so created ViewModels are kept in that owner's store.
 */
package com.rentetia.moduledevices.module.print

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    // 返回 owner 的 ViewModelStore
    override fun invoke(): ViewModelStore {
        return ViewModelDelegates.resolveOwner(ownerDelegate).viewModelStore
    }
}
