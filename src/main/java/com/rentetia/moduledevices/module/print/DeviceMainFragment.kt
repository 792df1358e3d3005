package com.rentetia.moduledevices.module.print

import android.os.SystemClock
import androidx.fragment.app.Fragment

/**
 * The control page of a printer box, opened with its DeviceBoxInfoBean under "box_model".
 */
class DeviceMainFragment : Fragment() {

    /** When the user last touched the host screen (elapsed realtime, ms); 0 before the first touch. */
    var lastUserInteraction = 0L
        private set

    /** Called by the host page on every user touch. */
    fun checkUserInteraction() {
        lastUserInteraction = SystemClock.elapsedRealtime()
    }

    /** The operation a loading dialog waits for; hiding names the one that ended. */
    enum class LoadingState { NORMAL, CHECK, OUT_OR_IN, SPEED_MODE, LOADING_POWER_OFF }
}
