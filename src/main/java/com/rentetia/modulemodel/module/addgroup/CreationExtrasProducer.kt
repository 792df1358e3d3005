/*
 * Supplies creation extras for a lazily resolved view model owner: a caller-given producer wins
 * when it returns a value, else the owner's default extras, else empty extras.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

import unnamed.ViewModelDelegates

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        val owner = ViewModelDelegates.resolveOwner(ownerDelegate)
        // Owners without a default factory have no default extras to offer.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else CreationExtras.Empty
    }
}
