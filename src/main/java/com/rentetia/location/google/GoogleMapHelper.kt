/*
 * Finds the device's current place through the Places client and turns it into coordinates plus an
 * address for a LocationResultListener. initLocation must run before startLocation, or the client
 * is null and no callback ever fires. On success, the most likely place's coordinates are stored
 * and reverse-geocoded on the IO dispatcher. Both success and failure are reported on the main
 * dispatcher. stopLocation cancels the pending request, and onDestroy detaches the listener and
 * stops background work.
 */
package com.rentetia.location.google

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import com.rentetia.libutils.LogUtils
import com.rentetia.location.base.model.LatlngBean
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import unnamed.GoogleRepository
import unnamed.LocationHelper
import unnamed.LocationResultListener
import unnamed.PlacesUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class GoogleMapHelper(val context: Context, private var listener: LocationResultListener?) : LocationHelper {
    private val mGoogleRepository = GoogleRepository()
    var mPlacesClient: PlacesClient? = null
    var mCurrentPlaceRequest: FindCurrentPlaceRequest? = null
    /**
     * Replaced on every startLocation call, so stopLocation can cancel only the most recent
     * request.
     */
    private var mCancellationSource: CancellationTokenSource? = null
    private var mLat = 0.0
    private var mLng = 0.0
    private var addressJob: Job? = null
    /**
     * Null until the first successful lookup; mLocation exposes it and getAddress reports it back
     * to the listener.
     */
    private var mLatLng: LatlngBean? = null

    override val mLocation: LatlngBean?
        get() = mLatLng

    override fun initLocation() {
        mPlacesClient = Places.createClient(context)
    }

    override fun onDestroy() {
        // Clearing the listener first means task callbacks or geocoding still pending afterwards
        // report nothing, since every report goes through listener?.
        listener = null
        addressJob?.let { it.cancel() }
        mPlacesClient = null
        mGoogleRepository.release()
    }

    @SuppressLint("MissingPermission")
    override fun startLocation() {
        val placeFields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME)
        val cancellationSource = CancellationTokenSource()
        mCancellationSource = cancellationSource
        mCurrentPlaceRequest = FindCurrentPlaceRequest.newInstance(placeFields, cancellationSource.token)
        // With no client this is null, so none of the listeners below are attached and the caller
        // gets neither success nor failure.
        val placeResponse = mPlacesClient?.findCurrentPlace(mCurrentPlaceRequest!!)
        placeResponse?.apply {
            addOnCanceledListener { LogUtils.d("cancel ") ; listener?.onLocationFailed() }
            addOnFailureListener {
                LogUtils.d("fail $it") ; listener?.onLocationFailed()
            }
            addOnSuccessListener {
                LogUtils.d("success ${PlacesUtil.format(it, true)}")
                // Only index 0, the top likelihood, is used; an empty list leaves mLatLng
                // unchanged and calls no listener method.
                for ((idx, place) in it.placeLikelihoods.withIndex()) {
                    if (idx == 0) {
                        mLat = it.placeLikelihoods[0].place.latLng!!.latitude
                        mLng = it.placeLikelihoods[0].place.latLng!!.longitude
                        mLatLng = LatlngBean(mLat, mLng)
                        getAddress(mLatLng!!.lat, mLatLng!!.lng)
                    }
                }
            }
            addOnCompleteListener {
                LogUtils.d("complete $it")
            }
        }
    }

    // Reverse-geocodes the coordinates on a background dispatcher and reports the result on the main one.
    private fun getAddress(latitude: Double, longitude: Double) {
        // Cancelling the previous job keeps an older, slower lookup from reporting after a newer
        // one.
        addressJob?.let { it.cancel() }
        addressJob = GlobalScope.launch(Dispatchers.IO) {
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                // Asking for one result makes address[0] the only match; a null result returns
                // silently, while an empty list throws on address[0] and is reported as a failure
                // below.
                val address = geocoder.getFromLocation(
                    latitude, longitude, 1) ?: return@launch
                withContext(Dispatchers.Main) {
                    listener?.onLocationSuccess(mLatLng!!, address[0].countryName, address[0].adminArea, address[0].locality, address[0].subLocality)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d("GoogleMapHelper Exception = $e")
                withContext(Dispatchers.Main) {
                    listener?.onLocationFailed()
                }
            }
        }
    }

    override fun stopLocation() {
        mCurrentPlaceRequest?.cancellationToken?.onCanceledRequested {
            LogUtils.d("stopLocation")
        }
        // Cancelling the token cancels the findCurrentPlace task, whose canceled listener then
        // reports onLocationFailed.
        mCancellationSource?.cancel()
    }
}
