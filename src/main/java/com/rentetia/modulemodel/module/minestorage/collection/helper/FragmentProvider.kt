/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment{

    override fun invoke(): Fragment {
        return fragment
    }
}
