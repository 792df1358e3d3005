/*
 * Shows a Google Play services map by adding a SupportMapFragment into the shared layout's
 * googleMap container, and reports where the camera settles. googleMap stays null until onMapReady
 * runs asynchronously after the fragment transaction, and until then every googleMap?. call does
 * nothing, including the camera move in moveTo. Once the map is ready, the camera-idle listener
 * passes the target to mCallBack only while mUpdate is true and then resets mUpdate. As a result,
 * moveTo with animate false moves the camera without a marker or a report.
 */
package com.rentetia.location.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import unnamed.R

class GoogleMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMapView(context, attrs, defStyleAttr) {
    private var googleMap: GoogleMap? = null

    init {
        View.inflate(context, R.layout.m_location_activity_common_map, this)
    }

    override fun initMap(activity: FragmentActivity, callBack: MapCallBack) {
        this.mCallBack = callBack
        loadMapFragment(activity)
    }

    private fun configureMap() {
        googleMap?.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                if (mUpdate) {
                    mCallBack?.onCameraIdle(
                        googleMap?.cameraPosition?.target?.latitude ?: 0.0,
                        googleMap?.cameraPosition?.target?.longitude ?: 0.0,
                    )
                }

                // mUpdate is reset after every idle event, so a silenced move affects only the
                // next one.
                mUpdate = true
            }
        })
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap?.uiSettings?.isZoomControlsEnabled = false
    }

    /**
     * 移动相机到指定经纬度
     */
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

        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))

        if (mUpdate) {
            addMarker(latitude, longitude)
        }
    }

    private fun addMarker(latitude: Double, longitude: Double) {
        // Clearing all overlays first keeps only one marker on the map.
        googleMap?.clear()
        googleMap?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.m_location_marker))
                .position(LatLng(latitude, longitude))
        )
    }

    private fun loadMapFragment(activity: FragmentActivity) {
        val findViewById = findViewById<View>(R.id.googleMap)
        // The container is made visible before the fragment is added to it.
        findViewById.visibility = View.VISIBLE
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        val mapFragment = SupportMapFragment()
        beginTransaction.add(R.id.googleMap, mapFragment)
        // The callback is registered before the commit, and configureMap runs only once the map is
        // delivered.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                googleMap = map
                configureMap()
            }
        })
        beginTransaction.commit()
    }

    /**
     * Nothing is forwarded here: the map lives in a fragment, which gets lifecycle events through
     * the activity's fragment manager.
     */
    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun onDestroy() {

    }
}
