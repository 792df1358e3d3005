/*
 * Function object that returns the fragment it was built with on every invoke.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.fragment.app.Fragment

/**
 * 获取对应的[Fragment]实例
 **/
class FragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = thisViewModels

}
