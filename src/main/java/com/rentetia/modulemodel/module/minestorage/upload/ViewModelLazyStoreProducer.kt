/*
 * Gives the ViewModelStore of the owner held by a lazy delegate. The owner is resolved at call
 * time, not when this producer is built.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import unnamed.ViewModelDelegates

internal class ViewModelLazyStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return ViewModelDelegates.getOwner(ownerDelegate).viewModelStore
	}
}
