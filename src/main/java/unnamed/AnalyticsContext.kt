package unnamed

import android.hardware.Camera

/** Shared state of the photo-modelling camera: the open camera and how often each tip was shown. */
object AnalyticsContext {
    @JvmStatic
    var camera: Camera? = null

    private var freeTips = 0
    private var shootTips = 0
    private var modeTips = 0

    @JvmStatic
    fun getFreeTipCount() = freeTips

    @JvmStatic
    fun getShootTipCount() = shootTips

    @JvmStatic
    fun getModeTipCount() = modeTips

    fun countFreeTip() {
        freeTips++
    }

    fun countShootTip() {
        shootTips++
    }

    fun countModeTip() {
        modeTips++
    }
}
