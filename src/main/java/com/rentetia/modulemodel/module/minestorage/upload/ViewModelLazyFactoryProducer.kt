/*
 * Returns the factory for a lazy ViewModel. The owner's default factory is preferred when it has
 * one; otherwise the fragment's default factory is used.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

internal class ViewModelLazyFactoryProducer(
	private val fragment: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		// If the owner has no default factory, the fragment's factory is returned.
		return (ViewModelDelegates.getOwner(ownerDelegate) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
			?: fragment.defaultViewModelProviderFactory
	}
}
