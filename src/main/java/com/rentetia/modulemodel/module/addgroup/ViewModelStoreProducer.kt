/*
 * Returns the view model store of the owner resolved from the lazy delegate, looked up anew on
 * each call.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

import unnamed.ViewModelDelegates

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = ViewModelDelegates.resolveOwner(ownerDelegate).viewModelStore
}
