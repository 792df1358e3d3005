/*
 * Supplies a fragment with its host activity's ViewModelStore, so view models obtained through it
 * are shared with that activity.
 */
package com.rentetia.sdprinter.module.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private  val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
