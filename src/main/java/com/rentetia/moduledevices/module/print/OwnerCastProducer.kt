/*
 * Casts whatever the wrapped producer returns to ViewModelStoreOwner.
 */
package com.rentetia.moduledevices.module.print

import androidx.lifecycle.ViewModelStoreOwner

class OwnerCastProducer(private val ownerProducer: () -> Any?) :
    Function0<ViewModelStoreOwner> {
    // 作为 Function0 直接调用
    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result throws here.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
