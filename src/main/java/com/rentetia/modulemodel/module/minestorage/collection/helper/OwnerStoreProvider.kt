/*
 * Supplies the ViewModelStore of the owner obtained from the lazy through
 * ViewModelDelegates.ownerOf, looked up on each call.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

class OwnerStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore{

    override fun invoke(): ViewModelStore {
        return ViewModelDelegates.ownerOf(ownerLazy).viewModelStore
    }
}
