/*
 * Backs a Google Places location picker. It finds the device's current place through a
 * PlacesClient, runs nearby or text searches through GoogleRepository, and on selection fetches
 * the place's details to finish the view with a LocationInfoBean. initLocation has to run first:
 * every later use of mPlacesClient is a safe call, so nothing happens while the client is null.
 * Search results pass through PoiSearchCallback, which appends to the shared mData list and
 * reports the new range to the view; page 0 clears the list first. startLocation keeps its
 * cancellation source so that stopLocation can cancel the pending current-place request.
 */
package com.rentetia.location.google.mvpcontract

import androidx.lifecycle.LifecycleOwner

import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import com.rentetia.location.base.model.LatlngBean
import com.rentetia.location.base.model.LocationInfoBean
import com.rentetia.location.google.LocationUtil
import com.rentetia.location.google.model.GooglePoiBean
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.findCurrentPlace

import java.util.ArrayList

import unnamed.GoogleRepository
import unnamed.JsonUtils
import unnamed.LocationPresenter
import unnamed.LocationView
import unnamed.PoiCallback

class GoogleMapPresenter(view: LocationView) : LocationPresenter(view) {

    /**
     * Released in onDestroy.
     */
    val mGoogleRepository = GoogleRepository()

    override fun searchQuery(page: Int) {
        // An empty keyword runs a nearby search around mLat/mLng; otherwise it runs a text search.
        // Each call gets a new callback bound to this page and to the current mLatLng as the
        // distance center.
        if (mKeyword.isEmpty()) {
            mGoogleRepository.searchNearby(mKeyword, mLat, mLng, PoiSearchCallback(mData, page, mLatLng, this, rootView))
        } else {
            mGoogleRepository.searchText(mKeyword, PoiSearchCallback(mData, page, mLatLng, this, rootView))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        mGoogleRepository.release()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Null until initLocation succeeds, and null again after destroyLocation.
     */
    var mPlacesClient: PlacesClient? = null

    /***
     * 获取地点类型
     */
    private fun getPlaceByType(addressList: AddressComponents?): Array<String> {
        // The slots are country, first-level administrative area, locality and second-level
        // administrative area. A slot with no matching component stays empty. If several
        // components share a type, the last one wins.
        val addressArray = arrayOf("", "", "", "")
        if (addressList == null) return addressArray


        val asList = addressList.asList()
        for (item in asList) {
            for (type in item.types) {
                when {
                    "COUNTRY".equals(type, true) -> {
                        addressArray[0] = item.name
                        // The break leaves only the inner loop, so each component fills at most
                        // one slot, chosen by its first matching type. For example, a component
                        // typed [LOCALITY, POLITICAL] sets slot 2 and stops.
                        break
                    }
                    "ADMINISTRATIVE_AREA_LEVEL_1".equals(type, true) -> {
                        addressArray[1] = item.name
                        break
                    }
                    "LOCALITY".equals(type, true) -> {
                        addressArray[2] = item.name
                        break
                    }
                    "ADMINISTRATIVE_AREA_LEVEL_2".equals(type, true) -> {
                        addressArray[3] = item.name
                        break
                    }
                }

            }

        }


        return addressArray
    }

    override fun initLocation() {
        try {
            // A null view context throws at the !! operator; that case is caught below like any
            // other failure and leaves the client null.
            mPlacesClient = Places.createClient(rootView.getViewContext()!!)

        } catch (e: Throwable) {
            e.printStackTrace()

        }

    }

    /**
     * Requests the place's details by ID. On success it finishes the view with the place's
     * coordinates, its four address slots and its display name. A null place or a failed request
     * hides loading and shows the no-result message. If mPlacesClient is null, no request is sent
     * and no listener runs.
     */
    private fun getSelectPlaceInfo(placeId: String) {
        LogUtils.d("getSelectPlaceInfo $placeId")
        // Specify the fields to return.

        val placeFields: List<Place.Field> = listOf<Place.Field>(
                Place.Field.FORMATTED_ADDRESS,
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.BUSINESS_STATUS,
                Place.Field.LOCATION,
                Place.Field.DISPLAY_NAME,
                Place.Field.PLUS_CODE,
                Place.Field.PRICE_LEVEL,
                Place.Field.TYPES
        )
        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.newInstance(placeId, placeFields)

        mPlacesClient?.fetchPlace(request)?.addOnSuccessListener { response: FetchPlaceResponse ->
            rootView.hideLoading()
            val place = response.place
            LogUtils.i("Place found: " + JsonUtils.instance.toJson(response, true))
            place?.run {
                val addrTypeList = getPlaceByType(addressComponents)
                // LocationInfoBean takes longitude before latitude. location!! throws if the
                // returned place has no location.
                rootView.finishWithLocation(
                    LocationInfoBean(
                        place.location!!.longitude,
                        place.location!!.latitude,
                        addrTypeList[0],
                        addrTypeList[1],
                        addrTypeList[2],
                        addrTypeList[3],
                        place.displayName ?: "",
                        ""
                    )
                )
            } ?: run {
                // Reached only when the response carries no place.
                rootView.hideLoading()
                rootView.showMessage(R.string.m_location_search_no_result)

            }
        }?.addOnFailureListener { exception: Exception ->
            rootView.hideLoading()
            rootView.showMessage(R.string.m_location_search_no_result)
            if (exception is ApiException) {
                LogUtils.e("Place not found: " + exception.message)
                val statusCode: Int = exception.statusCode
            }
        }
    }


    /**
     *定位结束
     */
    override fun destroyLocation() {
        // After this call, startLocation and detail fetches do nothing until initLocation runs
        // again.
        this.mPlacesClient = null
    }

    override fun setMLocation(latLng: LatlngBean) {
        // Only mLat and mLng change. mLatLng, which searchQuery passes as the distance center,
        // keeps its old value.
        mLat = latLng.lat
        mLng = latLng.lng
    }

    override fun getMLocation(): LatlngBean? {
        return mLatLng
    }

    override fun doSelectLocation(item: LocationInfoBean?) {
        // Falls back to getSelectLocation(); if that is also null, the view is finished with null.
        val item = item ?: getSelectLocation()
        if (item == null) {
            rootView.finishWithLocation(item)
            return
        }
        rootView.showLoading()
        // Search results store place_id in this country slot, so it is read back here as the place
        // ID.
        getSelectPlaceInfo(item.country)


    }

    override fun startLocation() {
        // When getLocationValue() reports true, no new current-place request is made.
        if (getLocationValue()) {
            return
        }

        val placeFields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION, Place.Field.DISPLAY_NAME)
        // Construct a request object, passing the fields array.
        mCancellationSource = CancellationTokenSource()
        // The source is kept in a field so that stopLocation can cancel this request.
        mCurrentPlaceRequest = FindCurrentPlaceRequest.newInstance(placeFields, mCancellationSource!!.token)
        val placeResponse = mPlacesClient?.findCurrentPlace(this.mCurrentPlaceRequest!!)

        placeResponse?.addOnCanceledListener {
            LogUtils.d("cancel ")

        }

                ?.addOnFailureListener { exception: Exception ->
                    LogUtils.d("fail $exception")
                    rootView.hideLoading()
                    rootView.onLocationFailed()
                }

                ?.addOnSuccessListener { response: FindCurrentPlaceResponse ->
                    LogUtils.d("success ${JsonUtils.instance.toJson(response, true)}")
                    // The list is cleared even when no likelihoods come back; refresh() is then
                    // called either way.
                    mData.clear()
                    var index = 0
                    for (placeLikelihood: PlaceLikelihood in response.placeLikelihoods) {
                        // Only the most likely place is used. The loop just counts past the rest.
                        if (index == 0) {
                            //添加当前定位的数据
                            mLat = response.placeLikelihoods[0].place?.location?.latitude!!
                            mLng = response.placeLikelihoods[0].place?.location?.longitude!!
                            mLatLng = LatlngBean(mLat, mLng)
                            // Stored as "lat#lng" text. For example, 22.5 and 114.1 give
                            // "22.5#114.1".
                            setLocValue("$mLat#$mLng", TIME_OUT)
                            rootView.moveToLocation(mLatLng!!)
                        }
                        index++

                    }
                    this.refresh()
                }
                ?.addOnCompleteListener {
                    LogUtils.d("complete $it")

                    // Runs after success, failure or cancellation alike, so loading is always
                    // hidden at the end.
                    rootView.hideLoading()
                }
    }

    var mCurrentPlaceRequest: FindCurrentPlaceRequest? = null

    private var mCancellationSource: CancellationTokenSource? = null

    override fun stopLocation() {
        // Only adds a log listener to the token; the actual cancellation happens on the next line.
        mCurrentPlaceRequest?.cancellationToken?.onCanceledRequested {
            LogUtils.d("stopLocation")
        }
        // Cancelling fires the canceled listener that startLocation registered.
        mCancellationSource?.cancel()


    }


    /**搜索回调
     * 提供界面刷新接口
     */
    class PoiSearchCallback(
        var datas: ArrayList<LocationInfoBean>,
        var page: Int,
        var center: LatlngBean?,
        var presenter: GoogleMapPresenter,
        var view: LocationView
    ) : PoiCallback<GooglePoiBean> {


        override fun onError(code: Int, message: String, error: Throwable) {
            // The flag tells the presenter whether the failed load was the first page.
            presenter.loadFail(page == 0)
        }

        override fun onSuccess(bean: GooglePoiBean?) {
            view.hideLoading()
            if (page == 0) {
                datas.clear()
            }

            // The item count before appending, so the view gets the inserted range. For example,
            // 20 existing items and 10 new results on page 1 produce onLoadDataSuccess(20, 10,
            // false, true).
            val start = datas.size

            bean?.let {
                if (it.results.isEmpty()) {
                    //没有数据 加载完成
                    view.onLoadDataSuccess(start, 0, page == 0, false)

                } else {
                    for (data in it.results) {

                        val geometry = data.geometry.location
                        // Longitude goes first, and place_id fills the country slot. Distance is
                        // measured from center, or from 0,0 if center is null.
                        datas.add(
                            LocationInfoBean(
                                geometry.lng,
                                geometry.lat,
                                data.place_id ?: "",
                                "",
                                "",
                                "",
                                poiName = data.name,
                                distance = LocationUtil.calculateDistance(
                                    geometry.lng,
                                    geometry.lat,
                                    center?.lng ?: 0.0,
                                    center?.lat ?: 0.0
                                )

                            )
                        )
                    }

                    view.onLoadDataSuccess(start, bean.results.size, page == 0, true)

                }

            } ?: run {
                // A null bean counts as a failure. On page 0 the list has already been cleared by
                // this point.
                presenter.loadFail(page == 0)
            }
        }
    }


}
