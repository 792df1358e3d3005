package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment

/** 类名：FragmentProducer.kt
 * 类功能描述：返回 fragment 本身，作为 ViewModelStoreOwner 的提供者
 */
class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Always returns the same fragment, so the ViewModel is scoped to it.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
