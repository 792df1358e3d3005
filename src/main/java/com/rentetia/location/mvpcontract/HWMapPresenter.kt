/*
 * Implements location search on Huawei Mobile Services: the fused location client supplies the
 * device position and the Site search service lists addresses nearby or by keyword. clearData
 * restores a cached position or creates the location and settings clients plus an update callback.
 * loadData then asks for the last known location with address, and a success stores, caches and
 * shows it. loadPage runs searchPlaces, which builds a new SearchService per call and appends
 * results to the shared locations list. onResume removes location updates and drops the clients
 * and the search service.
 */
package com.rentetia.location.mvpcontract

import com.rentetia.location.LocationInfoBean
import com.rentetia.location.model.LatlngBean
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.HWLocation
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.SettingsClient
import com.huawei.hms.site.api.SearchResultListener
import com.huawei.hms.site.api.SearchService
import com.huawei.hms.site.api.SearchServiceFactory
import com.huawei.hms.site.api.model.Coordinate
import com.huawei.hms.site.api.model.HwLocationType
import com.huawei.hms.site.api.model.NearbySearchRequest
import com.huawei.hms.site.api.model.NearbySearchResponse
import com.huawei.hms.site.api.model.SearchStatus
import com.huawei.hms.site.api.model.TextSearchRequest
import com.huawei.hms.site.api.model.TextSearchResponse
import unnamed.DistanceUtil
import unnamed.LocationSearchContract
import java.net.URLEncoder

/**
 *Describe:华为地图
 */
class HWMapPresenter protected constructor() : SearchLocationPresenter<LocationSearchContract.View2>(null) {

    private var settingsClient: SettingsClient? = null
    /**
     * Null when a cached position was restored or after onResume; requestLastLocation then returns
     * without sending a request.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null

    private var locationRequest: LocationRequest? = null
    /**
     * Repeats the store-cache-show steps of the last-location path for update results; onResume
     * passes it to removeLocationUpdates.
     */
    private var locationCallback: LocationCallback? = null

    override fun clearData() {
        // A cached position skips client creation, so a later loadData finds no client and does
        // nothing.
        if (restoreCachedLocation()) {
            return
        }
        // Needs an attached view with a context, since both are read with !!.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(view!!.context!!)
        settingsClient = LocationServices.getSettingsClient(view?.context)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Only a result carrying a last location is used; otherwise the callback does
                // nothing.
                if (locationResult != null && locationResult.lastHWLocation != null) {
                    val hwLocation = locationResult.lastHWLocation
                    setLatitude(hwLocation.latitude)
                    setLongitude(hwLocation.longitude)
                    view?.run {
                        setLocation(LatlngBean(latitude, longitude))
                        resetPage()
                        // Cached as "lat#lng", e.g. "39.9#116.4", for cacheDuration.
                        saveToCache("${latitude}#${longitude}", cacheDuration)
                    }
                    view?.showLatLng(location2!!)
                }
            }
        }
    }

    override fun getCurrentLatLng(): LatlngBean? = location2

    override fun setLatLng(latLng: LatlngBean) {
        setLatitude(latLng.lat)
        setLongitude(latLng.lng)
    }

    override fun loadData() {
        requestLastLocation()
    }

    override fun onResume() {
        // Updates are removed before the client is dropped; afterwards clearData must run again
        // before loadData can get a position.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        fusedLocationClient = null
        settingsClient = null
        searchService = null
    }

    override fun loadPage(p: Int) {
        searchPlaces(p)
    }

    override fun notifyLocationChanged(bean: LocationInfoBean?) {
        view?.showLocationInfo(bean ?: selectedLocation)
    }

    private fun requestLastLocation() {
        // Address data is requested to go with the address-returning last-location call below.
        locationRequest = LocationRequest().apply {
            setNeedAddress(true)
        }
        // With no client the method returns before any request is made.
        val hwLocationTask = fusedLocationClient?.getLastLocationWithAddress(locationRequest)
                ?: return
        hwLocationTask.addOnSuccessListener(object : OnSuccessListener<HWLocation> {
            override fun onSuccess(hwLocation: HWLocation) {
                // A null location leaves the stored position and the loading state unchanged.
                if (hwLocation != null) {
                    setLatitude(hwLocation.latitude)
                    setLongitude(hwLocation.longitude)
                    view?.run {
                        setLocation(LatlngBean(latitude, longitude))
                        resetPage()
                        saveToCache("${latitude}#${longitude}", cacheDuration)
                    }
                    view?.showLatLng(location2!!)
                }

            }
        })?.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // A failed lookup is reported as a first-page load failure.
                setLoadingState(true)
            }
        })
    }

    // 搜索服务对象SearchService
    private var searchService: SearchService? = null

    // 发起周边搜索或关键字搜索
    private fun searchPlaces(page: Int) {
        // 创建SearchService对象
        searchService = SearchServiceFactory.create(view?.context, URLEncoder.encode("YOUR_HMS_API_KEY", "utf-8"))
        // An empty keyword selects a nearby search around latitude/longitude within 5000 m. A
        // keyword selects a text search with no centre. Both ask for address-type results, 20 per
        // page.
        if (keyword.isEmpty()) {
            // 创建位置信息对象Coordinate，设置中心点位置
            val location = Coordinate(latitude, longitude)
            // 创建周边搜索请求对象NearbySearchRequest
            val request = NearbySearchRequest()
            // 设置周边搜索关键字
            request.setQuery(keyword)
            // 设置中心点坐标，为Coordinate对象
            request.setLocation(location)
            // 设置POI类型及周边搜索半径为5000米
            request.setHwPoiType(HwLocationType.ADDRESS)
            request.setRadius(5000)
            // Site pages count from 1 while callers count from 0, so page 0 asks for index 1 and
            // page 2 for index 3.
            request.setPageIndex(page + 1)
            // 设置单页返回20条结果
            request.setPageSize(20)
            val resultListener = object : SearchResultListener<NearbySearchResponse> {
                // successful queries
                override fun onSearchResult(results: NearbySearchResponse?) {
                    view?.hideLoading()
                    // returnCode 1 marks an empty answer: zero totalCount, null sites or no sites.
                    var returnCode = 0
                    if (results == null) {
                        // A null response hides loading and reports nothing else to the view.
                        return
                    }
                    if (0 == results.totalCount || results.sites == null || results.sites.size <= 0) {
                        returnCode = 1
                    }
                    // size is the pre-append length that the view uses as the insert start.
                    val size = locations.size
                    if (returnCode == 0) {
                        val list = ArrayList<LocationInfoBean>()
                        for (site in results.sites) {
                            // The locality goes in the third slot, the admin area in the fourth
                            // and the formatted address in both the fifth and seventh. Distance is
                            // from location2, or from 0.0, 0.0 when location2 is null.
                            val rs = LocationInfoBean(
                                site.location.lng,
                                site.location.lat,
                                site.address?.locality ?: "",
                                site.address?.adminArea ?: "",
                                site.formatAddress,
                                site.name ?: "", site.formatAddress,
                                DistanceUtil.calculate(
                                    site.location.lng,
                                    site.location.lat,
                                    location2?.lng ?: 0.0,
                                    location2?.lat ?: 0.0
                                )
                            )
                            list.add(rs)
                        }
                        // The view is notified with the old size, then the rows are appended; page
                        // 0 is flagged as the first page.
                        view?.updateList(size, list.size, page == 0, true)
                        locations.addAll(list)
                    } else {
                        view?.updateList(size, 0, page == 0, false)
                    }
                }

                // Return search result details upon search exceptions.
                override fun onSearchError(status: SearchStatus?) {
                    // Errors only hide loading; the list and loading state are left as they were.
                    view?.hideLoading()
                }
            }
            searchService?.nearbySearch(request, resultListener)
        } else {
            // 创建TextSearchRequest对象
            val request = TextSearchRequest()
            // 设置关键字搜索参数
            request.query = keyword
            // Same address type and page size as the nearby branch, but the request carries no
            // location.
            request.hwPoiType = HwLocationType.ADDRESS
            // Same 0-to-1 page offset as the nearby request.
            request.setPageIndex(page + 1)
            // 设置单页返回20条结果
            request.setPageSize(20)
            val resultListener = object : SearchResultListener<TextSearchResponse> {
                // Handles text results the same way as the nearby listener: empty check,
                // pre-append size, rows built alike, then updateList and addAll.
                override fun onSearchResult(results: TextSearchResponse?) {
                    view?.hideLoading()
                    var returnCode = 0
                    if (results == null) {
                        return
                    }
                    if (0 == results.totalCount || results.sites == null || results.sites.size <= 0) {
                        returnCode = 1
                    }
                    val size = locations.size
                    if (returnCode == 0) {
                        val list = ArrayList<LocationInfoBean>()
                        for (site in results.sites) {
                            val rs = LocationInfoBean(
                                site.location.lng,
                                site.location.lat,
                                site.address?.locality ?: "",
                                site.address?.adminArea ?: "",
                                site.formatAddress,
                                site.name ?: "", site.formatAddress,
                                DistanceUtil.calculate(
                                    site.location.lng,
                                    site.location.lat,
                                    location2?.lng ?: 0.0,
                                    location2?.lat ?: 0.0
                                )
                            )
                            list.add(rs)
                        }
                        view?.updateList(size, list.size, page == 0, true)
                        locations.addAll(list)
                    } else {
                        view?.updateList(size, 0, page == 0, false)
                    }
                }

                // Return search result details upon search exceptions.
                override fun onSearchError(status: SearchStatus?) {
                    // As in the nearby branch, an error only hides loading.
                    view?.hideLoading()
                }
            }
            // 调用关键字搜索接口
            searchService?.textSearch(request, resultListener)
        }

    }


}
