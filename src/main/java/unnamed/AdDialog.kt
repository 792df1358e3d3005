package unnamed

import android.app.Activity

/** The opening ad. No ad service serves this build, so it shows nothing and reports dismissed at once. */
class AdDialog(private val activity: Activity, private val listener: AdListener) {

    interface AdListener {
        fun onDismiss(b: Boolean)
        fun onClick(productType: Int, linkUrl: String, adId: String)
        fun onExposure(productType: Int, linkUrl: String)
    }

    fun prepare() {}

    fun show() {
        listener.onDismiss(false)
    }
}
