package com.rentetia.moduledevices.module.print.parameterpage

import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R

/**
 * The control page's fragment in the tests, showing the control layout. Kotlin, since a Java subclass of BaseFragment
 * gets a bridge for its host getter that overrides Fragment's final getHost.
 */
class ControlPageFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.device_view
}
