/*
 * Adapts an owner lambda into this function type; each invoke calls the lambda again without
 * caching.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 获取对应的[ViewModelStoreOwner]的实例
 **/
class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()

}
