/*
 * Chooses the ViewModelProvider.Factory for a fragment-side ViewModel, consulting the resolved
 * owner first and the fragment second.
 */
package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

/** 类名：ViewModelFactoryProducer
 * 类功能描述：优先使用 owner 的默认工厂，否则使用 fragment 的默认工厂
 */
class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // An owner that implements HasDefaultViewModelProviderFactory supplies its default
        // factory; any other owner falls back to the fragment's default factory.
        return (ViewModelDelegates.resolveOwner(ownerDelegate) as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
