/*
 * Supplies creation extras for a view model. Extras from the given producer take priority;
 * otherwise the owner's default extras are used, or empty extras when the owner has no default
 * factory.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import unnamed.ViewModelDelegates

class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?
    , private val ownerDelegate: Lazy<ViewModelStoreOwner>)
    : () -> CreationExtras{
    override fun invoke(): CreationExtras {
        // A producer that returns null also falls back to the owner.
        return extrasProducer?.invoke() ?: ViewModelDelegates.ownerOf(ownerDelegate).let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }

    }
}
