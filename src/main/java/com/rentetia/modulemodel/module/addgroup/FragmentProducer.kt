/*
 * Wraps a fragment as a no-argument function that returns that same instance.
 */
package com.rentetia.modulemodel.module.addgroup

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
