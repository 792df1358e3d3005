/*
 * HMS map implementation of BaseMapView: it inflates the shared layout, and initMap stores the
 * callback and adds a SupportMapFragment into the googleMap container. moveTo sets mUpdate,
 * treating null as true. moveCameraTo then moves the camera to zoom 18 and, when mUpdate is true,
 * redraws a single marker. All map work goes through huaweiMap, and the lifecycle methods do
 * nothing here.
 */
package com.rentetia.location.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.MarkerOptions
import unnamed.R

class HuaweiMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMapView(context, attrs, defStyleAttr) {
    private var huaweiMap: HuaweiMap? = null

    init {
        View.inflate(context, R.layout.m_location_activity_common_map, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun initMap(activity: FragmentActivity, callBack: MapCallBack) {
        this.mCallBack = callBack
        loadMapFragment(activity)
    }

    private fun moveCameraTo(latitude: Double, longitude: Double) {
        // Returns without moving the camera or drawing while huaweiMap is null.
        val huaweiMap = huaweiMap ?: return
        val latLng = LatLng(latitude, longitude)
        huaweiMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(latLng, 18f)
        )
        if (mUpdate) {
            addMarker(latitude, longitude)
        }
    }

    override fun moveTo(latitude: Double, longitude: Double, animate: Boolean?) {
        mUpdate = if (animate == null) {
            true
        } else {
            animate
        }
        moveCameraTo(latitude, longitude)
    }

    private fun addMarker(latitude: Double, longitude: Double) {
        // Clearing all overlays first keeps only one marker on the map.
        huaweiMap?.clear()
        huaweiMap?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.m_location_marker))
                .position(LatLng(latitude, longitude))
        )
    }

    private fun loadMapFragment(activity: FragmentActivity) {
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        val mapFragment = SupportMapFragment()
        // The fragment goes into the same googleMap container id that the layout provides for the
        // other map views.
        beginTransaction.add(R.id.googleMap, mapFragment)
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: HuaweiMap) {

            }
        })
        beginTransaction.commit()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }
}
