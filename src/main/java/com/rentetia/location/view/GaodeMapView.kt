/*
 * Shows an AMap 2D map inside the shared map layout and reports where the camera settles. initMap
 * stores the callback, and setupMap then builds a MapView, adds it to the layout and wires the
 * listeners. When the SearchLocationActivity presenter returns a "lat#lng" string, the MapView's
 * camera starts at that position. moveTo sets mUpdate, moves the camera to zoom 18 and, if mUpdate
 * is true, redraws the single marker. The camera-finish listener reports the target only while
 * mUpdate is true, so a moveTo with animate false moves the camera without a report, and lifecycle
 * calls are forwarded to the MapView.
 */
package com.rentetia.location.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.rentetia.location.SearchLocationActivity
import unnamed.R

class GaodeMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMapView(context, attrs, defStyleAttr) {
    private var mapView: MapView? = null
    private var aMap: AMap? = null

    init {
        View.inflate(context, R.layout.m_location_activity_common_map, this)
    }

    override fun initMap(activity: FragmentActivity, callBack: MapCallBack) {
        this.mCallBack = callBack
        setupMap(activity)
    }

    override fun moveTo(latitude: Double, longitude: Double, animate: Boolean?) {
        // A null animate is treated as true.
        mUpdate = if (animate == null) {
            true
        } else {
            animate
        }

        moveCameraTo(latitude, longitude)
    }

    private fun moveCameraTo(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)

        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
        if (mUpdate) {
            showMarker(latLng)
        }
    }

    private fun showMarker(latLng: LatLng) {
        // Clearing all overlays first keeps only one marker on the map.
        aMap?.clear()
        aMap?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.m_location_marker))
                .position(latLng)
                .draggable(true)
        )
    }

    private fun setupMap(activity: FragmentActivity) {
        // The activity must be a SearchLocationActivity, because any other type makes this cast
        // throw ClassCastException.
        val searchActivity = activity as SearchLocationActivity
        val readCache = searchActivity.presenter.getLocValue("")

        val split = readCache?.split("#")
        mapView = if (readCache?.isNotEmpty()!! && split != null && split.size == 2) {
            val location = LatLng(split[0].toDouble(), split[1].toDouble())
            val option = AMapOptions()
            // The camera starts at the cached position with zoom 18, tilt 0 and bearing 0.
            option.camera(CameraPosition(location, 18f, 0f, 0f))
            MapView(activity, option)
        } else {
            MapView(activity)
        }

        // The inflated layout must contain a FrameLayout with id googleMap to host the MapView.
        findViewById<FrameLayout>(R.id.googleMap).addView(mapView)
        // MapView.onCreate must run before the map is used.
        mapView?.onCreate(searchActivity.getSavedInstanceState())
        aMap = mapView!!.map

        configureMap()
    }

    private fun configureMap() {
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {

            }

            // For example, moveTo(…, false) sets mUpdate to false, so neither the marker nor this
            // report happens; mUpdate is then set back to true, so only that one move is silenced.
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                if (mUpdate) {
                    mCallBack?.onCameraIdle(
                        aMap?.cameraPosition?.target?.latitude ?: 0.0,
                        aMap?.cameraPosition?.target?.longitude ?: 0.0,
                    )
                }

                mUpdate = true
            }
        })
        aMap?.uiSettings?.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示，非必需设置。
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.isMyLocationEnabled = false // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。
    }

    /**
     * Forwarding is needed because this MapView is a plain view and not a fragment.
     */
    override fun onResume() {
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
    }
}
