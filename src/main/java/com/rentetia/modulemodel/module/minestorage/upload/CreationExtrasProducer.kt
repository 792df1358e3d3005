/*
 * Supplies the CreationExtras for a lazily created ViewModel. A given producer wins; otherwise the
 * owner's default extras are used; otherwise an empty set.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import unnamed.ViewModelDelegates

internal class CreationExtrasProducer(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// The owner is resolved only when no producer was passed. Empty is used when the owner has
		// no default factory.
		return extrasProducer?.invoke() ?: (ViewModelDelegates.getOwner(ownerDelegate) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
	}
}
