/*
 * Returns the fragment it was built with, as a producer function.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.fragment.app.Fragment

internal class ViewModelLazyFragmentProducer(private val fragment: Fragment) : () -> Fragment {
	override fun invoke(): Fragment {
		return fragment
	}
}
