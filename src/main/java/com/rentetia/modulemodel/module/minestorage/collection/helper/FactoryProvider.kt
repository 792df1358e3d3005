/*
 * Supplies the factory for a fragment-side ViewModel. The owner obtained from the lazy through
 * ViewModelDelegates.ownerOf gives its default factory when it implements
 * HasDefaultViewModelProviderFactory. Otherwise the fragment's own default factory is used.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

class FactoryProvider(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory{

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ViewModelDelegates.ownerOf(ownerLazy)
        return (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
            ?: fragment.defaultViewModelProviderFactory
    }
}
