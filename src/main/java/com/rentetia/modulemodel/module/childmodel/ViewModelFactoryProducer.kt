/*
 * Chooses the view model factory: the owner's default factory when the owner provides one,
 * otherwise the default factory of the given fragment.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

class ViewModelFactoryProducer(private val thisFragment: Fragment
    , private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is looked up on every call, so the factory follows whatever the lazy delegate
        // yields.
        val ownerProducerResult: ViewModelStoreOwner = ViewModelDelegates.ownerOf(ownerDelegate)
        val factoryPromise = (ownerProducerResult as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisFragment.defaultViewModelProviderFactory

        return factoryPromise
    }
}
