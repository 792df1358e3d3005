/*
 * Supplies ViewModel creation extras to a fragment, using the given producer when one is set and
 * otherwise the host activity's defaults.
 */
package com.rentetia.sdprinter.module.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val fragment: Fragment,
    private val extrasProducer: (() -> CreationExtras)?
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
