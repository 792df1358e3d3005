/*
 * Supplies a location-search presenter backed by the AMap SDK: it gets one device position, then
 * runs paged point-of-interest searches around it. clearData first tries restoreCachedLocation and
 * otherwise builds a location client with a one-shot option and a listener. loadData starts that
 * client, and onResume stops and destroys it. The listener stores the coordinates, caches them as
 * "lat#lng" for cacheDuration and shows them on the view. loadPage queries for keyword near
 * latitude/longitude, and its listener fills the shared locations list, clearing it on page 0 and
 * appending on later pages.
 */
package com.rentetia.location.mvpcontract

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.rentetia.location.LocationInfoBean
import com.rentetia.location.model.LatlngBean
import unnamed.DistanceUtil
import androidx.lifecycle.LifecycleOwner
import unnamed.LocationSearchContract

/**
 *Describe:高德地图

 */
class AMapPresenter protected constructor() : SearchLocationPresenter<LocationSearchContract.View2>(null) {

    /**
     * Created in clearData and released in onResume; while null, loadData's startLocation call
     * does nothing.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    private var locationListener: AMapLocationListener? = null

    override fun clearData() {
        // A cached position skips all client setup, so locationClient stays null and a later
        // loadData starts nothing.
        if (restoreCachedLocation()) {
            return
        }
        // The search language is set before any client or query is built.
        setServiceLanguage()
        locationClient = AMapLocationClient(view?.context?.applicationContext)
        locationOption = createClientOption()
        locationListener = AMapLocationListener { aMapLocation ->
            // Error code 0 is a fix; any other code is reported as a first-page failure.
            if (aMapLocation != null && aMapLocation.errorCode == 0) {
                setLatitude(aMapLocation.latitude)
                setLongitude(aMapLocation.longitude)
                view?.run {
                    setLocation(LatlngBean(latitude, longitude))
                    resetPage()
                    // The cached value has the form "lat#lng", e.g. "31.2#121.4", and is kept for
                    // cacheDuration.
                    saveToCache("${latitude}#${longitude}", cacheDuration)
                }
                view?.showLatLng(location2!!)
            } else {
                // The failure is reported with the same first-page flag that the search listener
                // passes as 0 == page.
                setLoadingState(true)
            }
        }
        // Option and listener are attached here, but positioning begins only when loadData calls
        // startLocation.
        locationClient?.setLocationOption(locationOption)
        locationClient?.setLocationListener(locationListener)
    }

    override fun getCurrentLatLng(): LatlngBean? = location2


    /**
     * Dropping poiSearch discards the old search object; the next loadPage builds a new one around
     * the new centre.
     */
    override fun setLatLng(latLng: LatlngBean) {
        setLatitude(latLng.lat)
        setLongitude(latLng.lng)
        poiSearch = null
    }

    override fun loadData() {
        locationClient?.startLocation()
    }

    /**
     * Stops and destroys the client and clears the client and option fields, so clearData must run
     * again before loadData can locate the device.
     */
    override fun onResume() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        locationOption = null
    }

    /**
     * 语言设置
     * */
    private fun setServiceLanguage() {
        val serviceSettings = com.amap.api.services.core.ServiceSettings.getInstance()
        serviceSettings.language = "zh-CN"
    }

    // 定位参数：高精度定位模式，只定位一次
    private fun createClientOption(): com.amap.api.location.AMapLocationClientOption {
        val option = com.amap.api.location.AMapLocationClientOption()
        option.locationMode = com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isGpsFirst = false //设置是否优先返回GPS定位结果
        option.httpTimeOut = 30000 //设置网络请求超时时间
        option.interval = 2000 //设置定位间隔,单位毫秒
        option.isNeedAddress = true //设置是否需要显示地址信息
        option.isOnceLocation = true //设置是否只定位一次
        option.isOnceLocationLatest = false
        // setLocationProtocol is called on the option class, not on this instance, so it sets the
        // protocol for every client rather than just this option.
        AMapLocationClientOption.setLocationProtocol(com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol.HTTP); // 设置定位协议
        option.isSensorEnable = false //设置是否使用传感器
        option.isWifiScan = true //设置是否开启wifi扫描
        option.isLocationCacheEnable = true //设置是否使用缓存定位
        option.geoLanguage = com.amap.api.location.AMapLocationClientOption.GeoLanguage.ZH //设置逆地理信息的语言
        return option
    }

    /**
     * Holds the most recent search; replaced on each loadPage and cleared by setLatLng and
     * onDetach.
     */
    private var poiSearch: com.amap.api.services.poisearch.PoiSearch? = null

    /**
     * The page number goes straight into pageNum, and the listener treats pageNum 0 as the first
     * page.
     */
    override fun loadPage(page: Int) {
        val point = com.amap.api.services.core.LatLonPoint(latitude, longitude)
        val query = com.amap.api.services.poisearch.PoiSearch.Query(keyword, "")
        query.pageSize = 20
        query.pageNum = page
        query.location = point
        // With no keyword this is a nearby search: distance-sorted and limited to a 5000 m bound
        // around the centre. With a keyword it is a text query with no bound and no distance sort.
        query.setDistanceSort(keyword.isEmpty())
        poiSearch = com.amap.api.services.poisearch.PoiSearch(view?.context, query)
        if (keyword.isEmpty()) {
            poiSearch?.bound = com.amap.api.services.poisearch.PoiSearch.SearchBound(point, 5000, false)
        }
        poiSearch?.setOnPoiSearchListener(createSearchListener())
        poiSearch?.query = query
        poiSearch?.searchPOIAsyn()
    }

    private fun createSearchListener(): com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener {
        return object : com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: com.amap.api.services.poisearch.PoiResult?, code: Int) {
                // Loading is hidden on every callback, successful or not.
                view?.hideLoading()
                // 当前结果所属的页码
                val page = result?.query?.pageNum ?: 0
                // Only code 1000 with a query attached counts as success; anything else reports a
                // load failure, flagged as first page when pageNum is 0.
                if (code == 1000 && result?.query != null) {
                    val data = result.pois
                    // Replies for a keyword other than the current one are dropped, so an earlier
                    // query's results don't mix into the list.
                    if (!keyword.contentEquals(result.query.queryString)) {
                        return
                    }
                    if (0 == page) {
                        locations.clear()
                    }
                    // size is the list length before appending and is the insert start given to
                    // the view; e.g. a second page of 20 after one full page gives updateList(20,
                    // 20, false, true).
                    val size = locations.size
                    if (!data.isNullOrEmpty()) {
                        val list = ArrayList<LocationInfoBean>()
                        for (bean in data) {
                            if (null == bean) {
                                continue
                            }
                            // Distance is measured from location2 to the POI, with 0.0, 0.0 as the
                            // origin when location2 is null.
                            val rs = LocationInfoBean(
                                bean.latLonPoint.longitude,
                                bean.latLonPoint.latitude,
                                bean.cityName,
                                bean.provinceName,
                                bean.adName,
                                bean.title,
                                bean.snippet,
                                DistanceUtil.calculate(
                                    bean.latLonPoint.longitude,
                                    bean.latLonPoint.latitude,
                                    location2?.lng ?: 0.0,
                                    location2?.lat ?: 0.0
                                )
                            )
                            list.add(rs)
                        }
                        // The view gets the pre-append size and the count of non-null rows, then
                        // the rows are added to locations.
                        view?.updateList(size, list.size, 0 == page, true)
                        locations.addAll(list)
                    } else {
                        // An empty page reports zero added rows and false as the final flag.
                        view?.updateList(size, 0, 0 == page, false)
                    }
                } else {
                    setLoadingState(0 == page)
                }
            }

            /**
             * Single-item lookups are not issued, so this callback has no body.
             */
            override fun onPoiItemSearched(item: com.amap.api.services.core.PoiItem?, code: Int) {

            }
        }
    }

    override fun onDetach(owner: LifecycleOwner) {
        super.onDetach(owner)
        poiSearch = null
    }

    /**
     * Falls back to selectedLocation when no bean is given.
     */
    override fun notifyLocationChanged(bean: LocationInfoBean?) {
        view?.showLocationInfo(bean ?: selectedLocation)
    }
}
