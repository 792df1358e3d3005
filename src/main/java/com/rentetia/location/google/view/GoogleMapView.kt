/*
 * Embeds a Google map inside a custom view, moves its camera to given coordinates, draws one
 * location marker, and reports the camera's centre to a callback as the map is dragged. init must
 * run first: it stores the callback and adds a SupportMapFragment whose map arrives later through
 * getMapAsync. Until that map arrives, updateMap does nothing. The mUpdate flag links updateMap
 * and the camera-move listener: a false update moves the camera without a new marker, and the next
 * camera move is not reported.
 */
package com.rentetia.location.google.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.rentetia.location.base.BaseMapView
import com.rentetia.location.base.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMapView @JvmOverloads constructor(
    context: Context,
) :
    BaseMapView(context, null, 0) {
    init {
        inflate(context, R.layout.m_location_base_activity_common_map, this)
    }

    /**
     * Stays null until getMapAsync delivers the map, and every use goes through ?., so calls made
     * before then are skipped without error.
     */
    private var mGoogleMap: GoogleMap? = null

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }
    override fun updateMap(latitude: Double, longitude: Double, update: Boolean?) {
        // Null counts as true; false moves the camera but keeps the old marker and silences the
        // next camera-move report.
        mUpdate = update ?: true
        updateGoogleMarkerMap(latitude, longitude)
    }

    override fun init(activity: FragmentActivity, callBack: LocationCallBack) {
        mCallBack = callBack
        initGoogleMapView(activity)
    }

    private fun addLocationGoogleMarkersToMap(latitude: Double, longitude: Double) {
        // Clearing first removes earlier markers, so the map shows at most one marker.
        mGoogleMap?.clear()
        mGoogleMap?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.m_location_base_marker))
                .position(LatLng(latitude, longitude))
        )
    }

    private fun initGoogleMapView(activity: FragmentActivity) {
        findViewById<View>(R.id.googleMap).visibility = View.VISIBLE
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val supportMapFragment = SupportMapFragment()
        fragmentTransaction.add(R.id.googleMap, supportMapFragment)
        // The map is requested before commit, but the callback only runs once the map is ready.
        supportMapFragment.getMapAsync {
            mGoogleMap = it
            setGoogleUpMap()
        }
        fragmentTransaction.commit()

    }

    private fun setGoogleUpMap() {

        mGoogleMap?.setOnCameraMoveListener {
            if(mUpdate) {
                // A missing camera target is reported as 0.0, 0.0.
                mCallBack?.onLocationChanged(mGoogleMap?.cameraPosition?.target?.latitude?:0.0,mGoogleMap?.cameraPosition?.target?.longitude?:0.0)
            }
            // Resetting here means a false update suppresses only one camera-move event.
            mUpdate = true
        }
        mGoogleMap?.uiSettings?.isZoomControlsEnabled = false
        mGoogleMap?.uiSettings?.isCompassEnabled = false
    }

    private fun updateGoogleMarkerMap(latitude: Double, longitude: Double) {
        // The zoom is fixed at 18, and the camera moves whatever mUpdate is.
        mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 18F))
        if(mUpdate) {
            addLocationGoogleMarkersToMap(latitude, longitude)
        }
    }
}
