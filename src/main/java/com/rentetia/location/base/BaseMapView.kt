/*
 * Abstract FrameLayout for a map widget. Subclasses supply setup with an activity and a callback,
 * lifecycle hooks, and recentering on coordinates, and they report positions through
 * LocationCallBack.
 */
package com.rentetia.location.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

abstract class BaseMapView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var mCallBack: LocationCallBack? = null
    var mUpdate: Boolean = true
    abstract fun onDestroy()
    abstract fun init(activity: FragmentActivity, callBack: LocationCallBack)
    /**
     * Overrides inherit the default of true because Kotlin forbids redeclaring it, and callers may
     * still pass null explicitly.
     */
    abstract fun updateMap(latitude: Double, longitude: Double, update: Boolean? = true)
    abstract fun onPause()
    abstract fun onResume()

    interface LocationCallBack {
        fun onLocationChanged(lat: Double, lng: Double)
    }
}
