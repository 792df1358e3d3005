/*
 * Implements location search on Google Places: it finds the device's current place, shows its
 * coordinates, lists nearby or keyword-matched places and fetches details for a chosen one.
 * clearData must run first, since it creates the PlacesClient that loadData and fetchPlaceDetail
 * use; onResume clears it. loadData either restores a cached position or sends a current-place
 * request whose success stores the first likelihood's coordinates, caches them and calls refresh.
 * loadPage sends nearby or text searches through RequestManager, and PoiResultCallback writes
 * their results into the shared locations list. notifyLocationChanged fetches address details for
 * the selected place before showing it.
 */
package com.rentetia.location.mvpcontract

import com.rentetia.location.LocationInfoBean
import com.rentetia.location.model.GooglePoiBean
import com.rentetia.location.model.LatlngBean
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import unnamed.DistanceUtil
import com.google.android.gms.tasks.OnFailureListener
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger
import unnamed.LocationSearchContract
import com.google.android.gms.tasks.Task
import unnamed.PlaceFormatter
import unnamed.R
import unnamed.RequestManager
import unnamed.ResultCallback2 as ResultCallback
import com.google.android.gms.tasks.OnSuccessListener

class GoogleMapPresenter(view: LocationSearchContract.View2) : SearchLocationPresenter<LocationSearchContract.View2>(view) {
    /**
     * Null before clearData and after onResume; every use goes through a ?. call, so requests
     * simply don't start in those states.
     */
    private var placesClient: PlacesClient? = null
    private var findPlaceRequest: FindCurrentPlaceRequest? = null

    /**
     * Carries the nearby and text searches so onDetach can cancel them.
     */
    private val requestManager = RequestManager()

    override fun clearData() {
        // Needs an attached view with a context, since both are read with !!.
        this.placesClient = Places.createClient(this.view!!.context!!)
    }

    override fun loadData() {
        // A cached position skips the current-place request entirely.
        if (restoreCachedLocation()) {
            return
        }
        // Only ID, address, coordinates and name are requested for each candidate place.
        val placeList = ArrayList<com.google.android.libraries.places.api.model.Place.Field>()
        placeList.add(com.google.android.libraries.places.api.model.Place.Field.ID)
        placeList.add(com.google.android.libraries.places.api.model.Place.Field.ADDRESS)
        placeList.add(com.google.android.libraries.places.api.model.Place.Field.LAT_LNG)
        placeList.add(com.google.android.libraries.places.api.model.Place.Field.NAME)
        findPlaceRequest = FindCurrentPlaceRequest.newInstance(placeList)

        // task is null when clearData has not created the client, and then no request or listener
        // is set up.
        val task = findPlaceRequest?.let { this.placesClient?.findCurrentPlace(it) }
        if (task != null) {

            task.addOnCanceledListener(CancelCallback)
            // A failed lookup hides loading and shows the generic error; the complete listener
            // below hides loading as well.
            task.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    Logger.log("fail $exception")
                    view?.hideLoading()
                    view?.showError()
                }

            })
            task.addOnSuccessListener(object : OnSuccessListener<FindCurrentPlaceResponse> {
                override fun onSuccess(response: FindCurrentPlaceResponse) {
                    Logger.log("success ${PlaceFormatter.format(response, true)}")
                    // The list is emptied before refresh, so the reload starts with no rows.
                    locations.clear()
                    var pos = 0
                    // Only the first likelihood (index 0) sets the position; later passes only
                    // advance pos. With an empty likelihood list nothing is stored, but refresh
                    // still runs.
                    for (likelihood in response.placeLikelihoods) {
                        if (pos == 0) {
                            setLatitude(response.placeLikelihoods[0].place?.latLng?.latitude!!)
                            setLongitude(response.placeLikelihoods[0].place?.latLng?.longitude!!)
                            setLocation(LatlngBean(latitude, longitude))
                            saveToCache("${latitude}#${longitude}", cacheDuration)
                            view?.showLatLng(location2!!)
                        }
                        pos++
                    }
                    refresh()
                }

            })
            // Runs after success or failure alike, hiding loading in both cases.
            task.addOnCompleteListener(object : OnCompleteListener<FindCurrentPlaceResponse> {
                override fun onComplete(completedTask: Task<FindCurrentPlaceResponse>) {
                    Logger.log("complete $completedTask")
                    view?.hideLoading()
                }
            })
        }
    }

    override fun getCurrentLatLng(): LatlngBean? = location2

    /**
     * No search state is cleared here; the next loadPage simply uses the new centre.
     */
    override fun setLatLng(latLng: LatlngBean) {
        setLatitude(latLng.lat)
        setLongitude(latLng.lng)
    }

    /**
     * Only drops the client; clearData must run again before loadData or a detail fetch can reach
     * Places.
     */
    override fun onResume() {
        placesClient = null
    }

    /**
     * An empty keyword selects a nearby search around latitude/longitude; otherwise a text search
     * on keyword alone. p is not sent to RequestManager; it only tells the callback whether to
     * clear the list and which first-page flag to report.
     */
    override fun loadPage(p: Int) {
        if (keyword.isEmpty()) {
            requestManager.searchNearby(keyword, latitude, longitude, PoiResultCallback(locations, p, location2, this, view!!))
        } else {
            requestManager.searchText(keyword, PoiResultCallback(locations, p, location2, this, view!!))
        }
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every request and only logs the
         * cancellation.
         */
        private object CancelCallback : OnCanceledListener {
            override fun onCanceled() {
                Logger.log("cancel ")
            }
        }
    }

    override fun notifyLocationChanged(bean: LocationInfoBean?) {
        // The given bean wins over selectedLocation; with neither, the view is shown null and
        // nothing is fetched.
        val bean = bean ?: selectedLocation
        if (null == bean) {
            view?.showLocationInfo(bean)
        } else {
            view?.showLoading()
            // The bean's country field is passed as the Places place id, so the view only gets the
            // location after fetchPlaceDetail answers.
            fetchPlaceDetail(bean.country)
        }
    }

    private fun fetchPlaceDetail(placeId: String) {
        Logger.log("getSelectPlaceInfo $placeId")
        // The response must carry ADDRESS_COMPONENTS for parseAddressComponents and LAT_LNG and
        // NAME for the bean built from it.
        val placeFields = listOf(
            com.google.android.libraries.places.api.model.Place.Field.ADDRESS,
            com.google.android.libraries.places.api.model.Place.Field.ADDRESS_COMPONENTS,
            com.google.android.libraries.places.api.model.Place.Field.BUSINESS_STATUS,
            com.google.android.libraries.places.api.model.Place.Field.LAT_LNG,
            com.google.android.libraries.places.api.model.Place.Field.NAME,
            com.google.android.libraries.places.api.model.Place.Field.PLUS_CODE,
            com.google.android.libraries.places.api.model.Place.Field.PRICE_LEVEL,
            com.google.android.libraries.places.api.model.Place.Field.TYPES
        )
        // Use fields to define the data types to return.
        val built = FetchPlaceRequest.newInstance(placeId, placeFields)

        placesClient?.fetchPlace(built)?.addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse> {
            override fun onSuccess(response: FetchPlaceResponse) {
                view?.hideLoading()
                val place: Place = response.place
                Logger.info("Place found: ${PlaceFormatter.format(response, true)}")
                if (place != null) {
                    // address holds country, first-level area, locality and second-level area at
                    // indexes 0 to 3, each "" when absent.
                    val address = parseAddressComponents(place.addressComponents)
                    view?.run {
                        // The shown bean takes its coordinates and name from the place, has an
                        // empty last text argument and no distance argument.
                        val bean = LocationInfoBean(
                            place.latLng!!.longitude, place.latLng!!.latitude, address.get(0),
                            address.get(1), address.get(2), address.get(3),
                            place.name ?: "", ""
                        )
                        showLocationInfo(bean)
                    }
                } else {
                    view?.run {
                        hideLoading()
                        showMessage(R.string.m_location_search_no_result)
                    }
                }
            }
        })?.addOnFailureListener(object : OnFailureListener {
            // Any failure hides loading and shows the no-result message; an ApiException is
            // additionally logged.
            override fun onFailure(exception: Exception) {
                view?.run {
                    hideLoading()
                    showMessage(R.string.m_location_search_no_result)
                }
                if (exception is ApiException) {
                    val apiException = exception
                    Logger.warn("Place not found: " + apiException.message)
                    val statusCode = apiException.statusCode
                }
            }
        })
    }

    /**
     * 地址解析
     * */
    private fun parseAddressComponents(addressComponents: AddressComponents?): Array<String> {
        // Slot order: 0 country, 1 administrative area level 1, 2 locality, 3 administrative area
        // level 2; unmatched slots stay empty.
        val analyzeArray = arrayOf("", "", "", "")
        addressComponents?.asList()?.run {
            for (ac in this) {
                // Type strings are compared case-insensitively with the enum names, so "country"
                // matches COUNTRY. Each component fills at most one slot, the first matching type
                // breaking the loop, and a later component matching the same slot overwrites it.
                for (acType in ac.types!!) {
                    if (com.google.android.libraries.places.api.model.Place.Type.COUNTRY.name.equals(acType, true)) {
                        analyzeArray[0] = ac.name
                        break
                    } else if (com.google.android.libraries.places.api.model.Place.Type.ADMINISTRATIVE_AREA_LEVEL_1.name.equals(acType, true)) {
                        analyzeArray[1] = ac.name
                        break
                    } else if (com.google.android.libraries.places.api.model.Place.Type.LOCALITY.name.equals(acType, true)) {
                        analyzeArray[2] = ac.name
                        break
                    } else if (com.google.android.libraries.places.api.model.Place.Type.ADMINISTRATIVE_AREA_LEVEL_2.name.equals(acType, true)) {
                        analyzeArray[3] = ac.name
                        break
                    }
                }
            }
        }
        return analyzeArray
    }

    override fun onDetach(owner: LifecycleOwner) {
        // Cancels outstanding RequestManager searches when the owner detaches.
        requestManager.cancel()
    }

    /**
     * Bound to one page request: p decides whether dataList is cleared and which first-page flag
     * is reported, and origin is the location at request time, used for distances.
     */
    class PoiResultCallback(
        private val dataList: ArrayList<LocationInfoBean>, private val p: Int,
        private val origin: LatlngBean?, private val presenter: GoogleMapPresenter,
        private val view: LocationSearchContract.View2
    ) : ResultCallback<GooglePoiBean> {


        override fun onSuccess(response: GooglePoiBean?) {
            view.hideLoading()
            // Page 0 replaces the list; later pages append to it.
            if (p == 0) {
                dataList.clear()
            }
            // pos is the insert start reported to the view; e.g. 20 new rows after 20 existing
            // ones give updateList(20, 20, false, true).
            val pos = dataList.size
            if (null != response) {
                val data = response.results
                if (!data.isNullOrEmpty()) {
                    for (bean in data) {
                        // The place id, or "" when missing, goes into the third constructor slot,
                        // where the other presenters put a city or locality name.
                        val id = bean.place_id ?: ""
                        val locationInfoBean = LocationInfoBean(
                            bean.geometry.location.lng,
                            bean.geometry.location.lat,
                            id,
                            "",
                            "",
                            "",
                            bean.name,
                            DistanceUtil.calculate(
                                bean.geometry.location.lng,
                                bean.geometry.location.lat,
                                origin?.lng ?: 0.0,
                                origin?.lat ?: 0.0
                            )
                        )
                        dataList.add(locationInfoBean)
                    }
                    // Here rows are added to dataList before the view is notified.
                    view.updateList(pos, data.size, p == 0, true)
                } else {
                    view.updateList(pos, 0, p == 0, false)
                }
            } else {
                // A null body is reported the same way as a failed request.
                presenter.setLoadingState(p == 0)
            }
        }

        override fun onFailure(code: Int, message: String?, t: Throwable?) {
            // The flag tells setLoadingState whether the failed request was for the first page.
            presenter.setLoadingState(p == 0)
        }

    }
}
