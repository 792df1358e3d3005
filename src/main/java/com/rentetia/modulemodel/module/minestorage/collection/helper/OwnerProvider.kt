/*
 * Forwards each call to the given owner producer; no owner is cached here.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner{

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
