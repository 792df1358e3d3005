package com.rentetia.moduledevices.module.lcd

import android.os.SystemClock
import androidx.fragment.app.Fragment

/**
 * The page of an LCD (resin) printer box, opened with its DeviceBoxInfoBean under "box_model".
 */
class LCDDetailFragment : Fragment() {

    /** When the user last touched the host screen (elapsed realtime, ms); 0 before the first touch. */
    var lastUserInteraction = 0L
        private set

    /** Called by the host page on every user touch. */
    fun checkUserInteraction() {
        lastUserInteraction = SystemClock.elapsedRealtime()
    }
}
