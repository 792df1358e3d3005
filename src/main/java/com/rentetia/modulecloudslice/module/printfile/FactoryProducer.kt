/*
 * Chooses the ViewModelProvider.Factory: the resolved owner's default factory when the owner
 * offers one, otherwise the given fragment's default factory.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.ViewModelDelegates

/**
 * 获取对应的[ViewModelProvider.Factory]的实例
 **/
class FactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ViewModelDelegates.resolve(ownerDelegate)
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        }
        else {
            // Used when the owner is only a ViewModelStoreOwner without
            // HasDefaultViewModelProviderFactory.
            thisViewModels.defaultViewModelProviderFactory
        }
    }
}
