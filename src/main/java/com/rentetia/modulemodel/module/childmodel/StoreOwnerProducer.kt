/*
 * Casts the result of an untyped producer to a store owner each time it is invoked.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer(private val ownerProducer: () -> Any?): () -> ViewModelStoreOwner{
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
