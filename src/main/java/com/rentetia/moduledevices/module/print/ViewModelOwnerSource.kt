/*
 * Forwards each invoke to the wrapped owner producer, so the owner is fetched again every time and
 * not cached here.
 */
package com.rentetia.moduledevices.module.print

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 通过 ownerProducer 获取 [ViewModelStoreOwner].
 */
class ViewModelOwnerSource(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
