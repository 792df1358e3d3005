/*
 * Supplies CreationExtras for a ViewModel: a producer's extras when present, else the owner's
 * default extras, else empty extras.
 */
package com.rentetia.moduledevices.module.print

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import unnamed.ViewModelDelegates

/**
 * 获取 [CreationExtras],没有时使用 owner 的默认值.
 */
class ViewModelExtrasSource(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) return extras
        // The owner is fetched through ViewModelDelegates.ownerOf only after the producer path
        // gives nothing.
        val owner = ViewModelDelegates.ownerOf(ownerDelegate)
        // A plain ViewModelStoreOwner without a default factory falls back to
        // CreationExtras.Empty.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
