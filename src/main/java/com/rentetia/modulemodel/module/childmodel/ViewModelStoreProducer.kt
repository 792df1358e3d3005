/*
 * Returns the view model store of the owner that ViewModelDelegates.ownerOf takes from the lazy
 * delegate, looked up on every call.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return ViewModelDelegates.ownerOf(ownerDelegate).viewModelStore
    }
}
