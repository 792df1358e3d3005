/*
 * Casts each result of the wrapped producer to a view model owner; a non-owner result throws.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
