/*
 * Supplies ViewModel creation extras for an owner: the producer's result when a producer is set,
 * otherwise the default extras of the owner obtained through ViewModelDelegates.ownerOf.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import unnamed.ViewModelDelegates

class OwnerExtrasProvider(val extrasProducer: (() -> CreationExtras)?,private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras{

    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        val owner = ViewModelDelegates.ownerOf(ownerLazy)
        // An owner without HasDefaultViewModelProviderFactory has no default extras, so
        // CreationExtras.Empty is returned.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
