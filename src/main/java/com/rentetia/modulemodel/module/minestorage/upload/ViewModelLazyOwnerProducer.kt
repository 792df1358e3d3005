package com.rentetia.modulemodel.module.minestorage.upload

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Forwards to the wrapped owner producer on every call, so each call may yield a fresh owner.
 */
internal class ViewModelLazyOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer.invoke()
	}
}
