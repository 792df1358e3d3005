/*
 * Abstract FrameLayout for map implementations: a caller passes an activity and a MapCallBack to
 * initMap, positions the camera with moveTo and forwards lifecycle calls. The subclasses in this
 * package use mUpdate to decide both whether a marker is drawn and whether onCameraIdle is
 * reported.
 */
package com.rentetia.location.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

abstract class BaseMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var mCallBack: MapCallBack? = null
    var mUpdate = true

    abstract fun initMap(activity: FragmentActivity, callBack: MapCallBack)

    /**
     * 移动相机到指定经纬度
     */
    abstract fun moveTo(latitude: Double, longitude: Double, animate: Boolean? = true)

    abstract fun onResume()
    abstract fun onPause()
    abstract fun onDestroy()

    interface MapCallBack {
        fun onCameraIdle(latitude: Double, longitude: Double)
    }
}
