package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment

/**
 * The control page of a printer box, opened with its DeviceBoxInfoBean under "box_model".
 */
class DeviceMainFragment : Fragment() {

    /** The operation a loading dialog waits for; hiding names the one that ended. */
    enum class LoadingState { NORMAL, CHECK, OUT_OR_IN, SPEED_MODE, LOADING_POWER_OFF }
}
