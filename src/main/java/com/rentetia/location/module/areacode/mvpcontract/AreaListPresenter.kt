/*
 * Runs a three-level area picker for an MVP view and can pre-fill a choice from the device
 * location. start calls loadAreaData, which builds the list for the current level on a background
 * coroutine and passes it to AreaRepository on the main thread; the results fill dataList, which
 * the view reads through getDataList. onAreaSelected fills province, then city, then town, and
 * tells the view either to open the next level or to return the finished choice. startLocating
 * builds a LocationHelper by reflection, and its callback sends the reported names to
 * resolveAddress. resolveAddress matches them against dataList and stores each hit in the saved
 * fields, which restoreSavedSelection later copies into the live selection.
 */
package com.rentetia.location.module.areacode.mvpcontract

import android.content.Context
import com.rentetia.location.base.model.LatlngBean
import com.rentetia.location.base.model.AreaLocationBean
import com.rentetia.location.model.AreaLocationResult
import com.rentetia.location.model.AreaSectionLocationBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.AreaContract
import unnamed.AreaRepository
import unnamed.Logger
import unnamed.LocationCallback
import unnamed.LocationHelper
import unnamed.ReflectUtils
import unnamed.ResultCallback2 as ResultCallback

class AreaListPresenter(private val view: AreaContract.AreaView, province: AreaLocationBean?, city: AreaLocationBean?): AreaContract.AreaPresenter {

    //选中省
    private var province: AreaLocationBean? = province

    //选中城市
    private var city: AreaLocationBean? = city

    //选中区
    private var town: AreaLocationBean? = null

    /**
     * The saved fields hold only the match from the last location fix. Each new fix and each
     * failure clears them, and restoreSavedSelection copies them into the live selection.
     */
    private var savedProvince: AreaLocationBean? = null

    private var savedCity: AreaLocationBean? = null

    private var savedTown: AreaLocationBean? = null

    //当前列表数据
    private val dataList: ArrayList<AreaSectionLocationBean> = ArrayList()

    private val areaRepository = AreaRepository()

    /**
     * dataJob and addressJob are cancelled before each relaunch and in onDestroy, so at most one
     * list load and one address match are running at a time.
     */
    private var dataJob: Job? = null
    private var addressJob: Job? = null

    /**
     * locationStatus is 0 until located, 1 once resolveAddress builds an address, and otherwise
     * whatever status onLocationFailed received.
     */
    private var locationHelper: LocationHelper? = null

    //当前定位状态
    private var locationStatus = 0

    fun getView(): AreaContract.AreaView {
        return view
    }

    fun setSavedProvince(province: AreaLocationBean?) {
        savedProvince = province
    }

    fun setSavedCity(city: AreaLocationBean?) {
        savedCity = city
    }

    fun setSavedTown(town: AreaLocationBean?) {
        savedTown = town
    }

    override fun loadMore() {

    }

    override fun refresh() {

    }

    /**
     * 当前选中的行政区域
     * @param area AreaLocationBean?
     */
    @Suppress("NAME_SHADOWING")
    override fun onAreaSelected(area: AreaLocationBean?) {
        //获取当前选中的行政级别
        if (province == null) {
            // If area is null, area?.state is null, so it counts as a last level and the selection
            // is returned at once.
            this.province = area

            //如果是最后一级直接返回选中的区域信息
            if (area?.state.isNullOrEmpty()) {
                notifyFullSelection()
            } else {
                notifyPartialSelection()
            }
        } else if (city == null) {
            // Reached only after a province is set. If the chosen entry has no city list, it is
            // the last level, and town stays null in the returned selection.
            city = area

            //如果是最后一级直接返回选中的区域信息
            if (area?.city.isNullOrEmpty()) {
                notifyFullSelection()
            } else {
                notifyPartialSelection()
            }
        } else {
            town = area
            notifyFullSelection()
        }
    }

    private fun notifyFullSelection() {
        view.returnSelectedAreas(province, city, town)
    }

    private fun notifyPartialSelection() {
        view.openAreaPicker(province, city)
    }

    override fun getDataList(): List<AreaSectionLocationBean> {
        return dataList
    }

    /**
     * The list loads at every level, but location is requested only at the root.
     */
    override fun start() {
        loadAreaData()

        // Only the root list locates, once the permission is granted. The locate button spins
        // until onLocationFailed or a located address.
        if (isAtRoot()) {
            view.requestLocationPermission(false)
        }
    }

    override fun isAtRoot(): Boolean {
        return province == null && city == null
    }

    /**
     * If both saved levels are set, the town branch of onAreaSelected runs and the full selection
     * is returned. If only savedTown was set (the single code-less state case), savedTown goes
     * through the city branch instead.
     */
    override fun restoreSavedSelection() {
        province = savedProvince
        city = savedCity
        onAreaSelected(savedTown)
    }

    /**
     * 定位
     */
    override fun startLocating() {
        // A fix with a country name goes to resolveAddress. A fix without one, or a helper error,
        // reports status 2.
        locationHelper = createLocationHelper("com.rentetia.location.google.GoogleMapHelper", object : LocationCallback {
            override fun onLocationChanged(latLng: LatlngBean, nation: String?, state: String?, city: String?, district: String?) {
                // Clearing the saved fields first stops a match from an earlier fix from surviving
                // a fix that matches nothing.
                setSavedProvince(null)
                setSavedCity(null)
                setSavedTown(null)

                Logger.d("Location  onLocationChanged() latLng = $latLng     国家 = $nation  省 = $state  市 = $city   区 = $district ")

                if (nation.isNullOrEmpty()) {
                    onLocationFailed(2)
                } else {
                    resolveAddress(nation, state, city, district)
                }
            }

            override fun onLocationError() {
                onLocationFailed(2)
            }
        })
        // If reflection gives something that is not a LocationHelper, createLocationHelper returns
        // null and both calls do nothing.
        locationHelper?.initLocation()
        locationHelper?.startLocation()
    }

    private fun createLocationHelper(clsName: String, cb: LocationCallback?): LocationHelper? {
        // Throws if the view has no host context, because of the !! on getHostContext.
        return ReflectUtils.newInstance(clsName, arrayOf(Context::class.java, LocationCallback::class.java), arrayOf(view.getHostContext()!!, cb)) as? LocationHelper
    }

    /**
     * 获取位置信息失败
     * @param status Int
     */
    override fun onLocationFailed(status: Int) {
        Logger.d("Location  locationFailed() }")

        savedProvince = null
        savedCity = null
        savedTown = null

        locationStatus = status
        // Status 2 shows the failure text, and any other status shows the positioning text. The
        // locate button is then refreshed.
        view.showHeaderTitle(view.getHostContext()!!.getString(if (status != 2) com.rentetia.location.R.string.text_positioning_in else com.rentetia.location.R.string.text_location_fail))
        view.updateLocateButton()
    }

    override fun getStatus(): Int {
        return locationStatus
    }

    /**
     * Clears the deepest set level. town is left as it is and is overwritten on the next final
     * pick.
     */
    override fun backOneLevel() {
        when {
            city == null -> {
                province = null
            }
            else -> {
                city = null
            }
        }
    }

    override fun restartLocation() {
        locationHelper?.startLocation()
    }

    override fun isLeafSelection(): Boolean {
        // Returns false when no province is chosen. With a city chosen, the answer is true.
        val prov = province ?: return false

        // With no city chosen, the answer is true only when the province has an empty state list
        // or a single state without a code. A null state list makes both size checks true, so it
        // returns false.
        if (city == null && (prov.state?.size != 0 && (prov.state?.size != 1 || prov.state?.get(0)?.code != null))) {
            return false
        }

        return true
    }

    /**
     * 地址解码
     * @param nation String
     * @param state String
     * @param city String
     * @param district String
     */
    private fun resolveAddress(nation: String?, state: String?, city: String?, district: String?) {
        //释放上次任务
        addressJob?.cancel()

        // Only the first country whose Chinese or English name equals nation is examined, and
        // every path after that breaks out of the loop. The address starts with the country name,
        // so any country match counts as a located address.
        addressJob = GlobalScope.launch(Dispatchers.Default) {
            val address = StringBuilder()
            var provinceName = state
            var cityName = city
            var areaName = district

            // dataList is copied on the main thread so the loop on Dispatchers.Default does not
            // read the list while it is being refilled.
            val items = withContext(Dispatchers.Main) { ArrayList(dataList) }
            for (item in items) {
                if (item.t?.nameCn == nation || item.t?.nameEn == nation) {
                    address.append(getDisplayName(item.t))
                    setSavedProvince(item.t)

                    val stateList = item.t.state

                    if (stateList == null) {
                        break
                    }

                    //只有一个无编码的省时，取省下面的市来检测定位信息
                    if (stateList.size == 1 && stateList[0].code == null) {
                        val cityList = stateList[0].city
                        if (cityList != null) {
                            for (cityItem in cityList) {
                                //只要省市区中有一个匹配到就返回该地址
                                if (cityItem.matchesName(provinceName) || cityItem.matchesName(cityName) || cityItem.matchesName(areaName)) {
                                    address.append("  ").append(getDisplayName(cityItem))
                                    setSavedTown(cityItem)
                                    break
                                }
                            }
                        }
                        break
                    }

                    //这里做一个模糊匹配
                    if (stateList.size > 1) {
                        //返回的省份和市区信息相同时
                        if (provinceName == cityName) {
                            var find = false

                            for (subItem in stateList) {
                                if (subItem.matchesName(provinceName)) {
                                    find = true
                                    address.append("  ").append(getDisplayName(subItem))
                                    setSavedCity(subItem)
                                    provinceName = areaName
                                } else {
                                    find = false
                                }

                                //如果找到了地址跳出循环
                                if (find) {
                                    val cityList = subItem.city
                                    if (cityList != null) {
                                        for (cityItem in cityList) {
                                            //如果存在就中断循环
                                            if (cityItem.matchesName(cityName) || cityItem.matchesName(areaName)) {
                                                address.append(" ").append(getDisplayName(cityItem))
                                                setSavedTown(cityItem)
                                                break
                                            }
                                        }
                                    }
                                    break
                                }
                            }

                            break
                        }

                        var find = false

                        // The first state that matches either provinceName or cityName is saved as
                        // the city. The search name then moves down one level: the city name after
                        // a state-name match, or the district name after a city-name match. Only
                        // that name is looked up among the state's cities.
                        for (subItem in stateList) {
                            //如果找到了地址跳出循环
                            if (subItem.matchesName(provinceName)) {
                                find = true
                                address.append("  ").append(getDisplayName(subItem))
                                setSavedCity(subItem)
                                provinceName = cityName
                            } else if (subItem.matchesName(cityName)) {
                                find = true
                                address.append("  ").append(getDisplayName(subItem))
                                setSavedCity(subItem)
                                provinceName = areaName
                            } else {
                                find = false
                            }

                            //如果找到了地址跳出循环
                            if (find) {
                                val cityList = subItem.city
                                if (cityList != null) {
                                    for (cityItem in cityList) {
                                        //如果存在就中断循环
                                        if (cityItem.matchesName(provinceName)) {
                                            address.append("  ").append(getDisplayName(cityItem))
                                            setSavedTown(cityItem)
                                            break
                                        }
                                    }
                                }
                                break
                            }
                        }

                        break
                    }
                    // A country with an empty state list, or with one coded state, adds only the
                    // country name.
                    break
                }
            }

            withContext(Dispatchers.Main) {
                // An empty address means no country matched, which is reported as failure status
                // 2.
                if (address.isNotEmpty()) {
                    locationStatus = 1
                    Logger.d("Location  address = $address")
                    view.showHeaderTitle(address.toString())
                } else {
                    Logger.d("Location   address = null")
                    onLocationFailed(2)
                }
            }
        }
    }

    private fun AreaLocationBean.matchesName(targetName: String?): Boolean {
        // Prefix test: the target must start with the entry's name, so "Guangdong Province"
        // matches an entry named "Guangdong". A null name becomes "", which any non-null target
        // starts with. A null target never matches.
        return targetName?.startsWith(nameCn?:"") == true || targetName?.startsWith(nameEn?:"") == true
    }

    /**
     * 获取显示名称
     */
    private fun getDisplayName(data: AreaLocationBean): String? {
        // Chooses the Chinese or English name from AppConfig.isChinese(). The same choice is
        // passed to the repository when the list loads.
        return if (AppConfig.isChinese()) {
            //中文
            data.nameCn
        } else {
            //非中文
            data.nameEn
        }
    }

    /**
     * 加载城市数据
     */
    private fun loadAreaData() {
        //释放上次任务
        dataJob?.cancel()

        dataJob = GlobalScope.launch(Dispatchers.Default) {
            //行政字典集合
            val cityList = when {
                // The root level is read from the raw localized JSON, parsed as a list of
                // AreaLocationBean. If the context is missing, readAllText returns "".
                province == null -> {
                    //获取根数据
                    //国籍
                    val input: InputStream? = view.getHostContext()?.resources?.openRawResource(com.rentetia.location.R.raw.localized)
                    val content = readAllText(input)
                    Gson().fromJson<java.util.ArrayList<AreaLocationBean?>>(content, object: TypeToken<java.util.ArrayList<AreaLocationBean?>>(){}.type)
                }
                city == null -> {
                    when {
                        //一级
                        province?.state?.size == 1 && province?.state?.get(0)?.code == null -> {
                            province?.state?.get(0)?.city
                        }
                        //全部
                        else -> {
                            province?.state
                        }
                    }
                }
                else -> {
                    //下一级
                    city!!.city
                }
            }

            withContext(Dispatchers.Main) {
                cityList?.also {
                    //加载地址
                    areaRepository.loadAreas(it, AppConfig.isChinese(), !isLeafSelection(), object : ResultCallback<AreaLocationResult?> {
                        override fun onSuccess(result: AreaLocationResult?) {
                            if (result != null) {
                                //清除之前的数据，刷新最新数据
                                if (result.datas.isNotEmpty()) {
                                    dataList.clear()
                                }
                                val lastPosition = dataList.size
                                val changeCount = result.datas.size
                                dataList.addAll(result.datas)
                                view.onLoadData(lastPosition, changeCount, isFirst = true ,isLoadMore = false)
                                view.setLetters(result.tags)
                            } else {
                                // A null result goes down the error path with code 0 and an empty
                                // message.
                                onError(0, "", null)
                            }
                        }

                        override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                            view.onLoadFailed(errorCode, msg ?: "", true)
                        }
                    })
                }
            }
        }
    }

    /**
     * 读取所有文本
     * @param input InputStream
     * @return String
     */
    private fun readAllText(input: InputStream?): String {
        // Null input gives an empty string.
        if (input == null) return ""

        var outputStream: ByteArrayOutputStream? = null

        try {
            outputStream = ByteArrayOutputStream()

            var len = -1
            val buf = ByteArray(1024)
            // Reads in 1024-byte chunks until read returns -1. Each chunk writes only the len
            // bytes it actually received.
            while (input.read(buf).also { len = it } != -1) {
                outputStream.write(buf, 0, len)
            }

            // ByteArrayOutputStream.toString() decodes with the platform default charset.
            return outputStream.toString()
        }finally {
            try {
                // Both streams are closed on every path. A failure to close is printed and does
                // not replace the result or the original exception.
                outputStream?.close()
                input.close()
            }catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Cancels both jobs, then releases the repository and the location helper. A coroutine that is
     * cancelled before it reaches its main-thread block does not touch the view.
     */
    override fun onDestroy() {
        dataJob?.cancel()
        addressJob?.cancel()
        areaRepository.onDestroy()
        locationHelper?.onDestroy()
    }
}
