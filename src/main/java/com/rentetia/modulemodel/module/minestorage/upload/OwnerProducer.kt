/*
 * Wraps a ViewModelStoreOwner producer and calls it again on every invocation; the result is not
 * cached.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer()
	}
}
