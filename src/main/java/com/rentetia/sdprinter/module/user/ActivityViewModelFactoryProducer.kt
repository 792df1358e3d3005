/*
 * Supplies a fragment with its host activity's default ViewModel factory; requireActivity throws
 * if the fragment is not attached.
 */
package com.rentetia.sdprinter.module.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
