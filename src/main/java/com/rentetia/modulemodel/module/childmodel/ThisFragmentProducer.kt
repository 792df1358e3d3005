/*
 * Acts as a fragment producer that always returns the fragment it was built with.
 */
package com.rentetia.modulemodel.module.childmodel

import androidx.fragment.app.Fragment

class ThisFragmentProducer(private val thisFragment: Fragment): () -> Fragment{
    override fun invoke(): Fragment {
        return thisFragment
    }
}
