/*
 * Returns the ViewModelStore of the owner resolved from the lazy delegate, reading it again on
 * each invoke.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ViewModelDelegates

/**
 * 获取对应的[ViewModelStore]的实例
 **/
class StoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ViewModelDelegates.resolve(ownerDelegate).viewModelStore

}
