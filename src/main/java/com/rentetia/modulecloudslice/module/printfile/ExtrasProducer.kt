/*
 * Supplies CreationExtras for a ViewModel lookup. An explicit producer's non-null result wins.
 * Otherwise the extras come from the resolved owner's defaults, or are Empty when that owner has
 * no default factory.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.ViewModelDelegates

/**
 * 获取对应的[CreationExtras]
 **/
class ExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A producer that returns null falls through to the owner path, the same as having no
        // producer.
        return extrasProducer?.invoke() ?: run {
            val owner = ViewModelDelegates.resolve(ownerDelegate)
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            }
            else {
                CreationExtras.Empty
            }
        }
    }
}
