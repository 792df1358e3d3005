/*
 * Picks a ViewModelProvider.Factory: the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory, and the fragment's default factory otherwise.
 */
package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

/**
 * 获取 ViewModel 工厂,优先使用 owner 的默认工厂.
 */
class ViewModelFactorySource(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is looked up through ViewModelDelegates.ownerOf each time the factory is
        // requested.
        val owner = ViewModelDelegates.ownerOf(ownerDelegate)
        if (owner is HasDefaultViewModelProviderFactory) {
            val factory = owner.defaultViewModelProviderFactory
            if (factory != null) return factory
        }
        // This fallback covers owners with no default factory and a null factory.
        return fragment.defaultViewModelProviderFactory
    }
}
