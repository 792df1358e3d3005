/*
 * Wraps a fragment as a no-argument function that returns that same fragment on each call.
 */
package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment

/**
 * 返回持有 ViewModel 的 Fragment.
 */
class ViewModelFragmentSource(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
