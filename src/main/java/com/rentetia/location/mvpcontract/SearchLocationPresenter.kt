/*
 * Holds the shared state and paging logic for a location search screen, and leaves the actual
 * fetching to subclasses through loadPage, loadData, clearData and onResume. Search, refresh and
 * nextPage drive loadPage with a page counter, while selectedIndex picks an entry out of the
 * locations list that a subclass fills. A small string cache is kept in shared preferences as a
 * Gson-serialized SpSaveModel with a save time and a lifetime. restoreCachedLocation reads that
 * cache as "latitude#longitude", sets the current position, reloads page 0 and shows that position
 * in the view.
 */
package com.rentetia.location.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.location.LocationInfoBean
import com.rentetia.location.model.LatlngBean
import com.rentetia.location.model.SpSaveModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.LocationSearchContract

abstract class SearchLocationPresenter(rootView: LocationSearchContract.View2) : LocationSearchContract.Presenter {

    /**
     * Page last passed to loadPage; refresh resets it to 0 and each nextPage raises it by one.
     */
    private var page = 0
    /**
     * Index into locations for getSelectedLocation; it starts at 0, so a non-empty list yields its
     * first entry until this is set.
     */
    private var selectedIndex = 0

    private var location: LatlngBean? = null
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private val view: LocationSearchContract.View2 = rootView
    private val locations = ArrayList<LocationInfoBean>()
    private val searchResults = ArrayList<LocationInfoBean>()
    private var keyword = ""
    /**
     * One hour in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000, exposed to subclasses through
     * getCacheDuration.
     */
    private val cacheDuration = 1 * 60 * 60 * 1000
    private val gson = Gson()

    fun getView(): LocationSearchContract.View2 = view

    protected fun getLocations(): ArrayList<LocationInfoBean> = locations

    protected fun getKeyword(): String = keyword

    protected fun getCacheDuration(): Int = cacheDuration

    protected fun setLocation(location: LatlngBean?) {
        this.location = location
    }

    protected fun getLocation2(): LatlngBean? {
        return location
    }

    protected fun setLatitude(latitude: Double) {
        this.latitude = latitude
    }

    protected fun getLatitude(): Double {
        return latitude
    }

    protected fun setLongitude(longitude: Double) {
        this.longitude = longitude
    }

    protected fun getLongitude(): Double {
        return longitude
    }

    /**
     * 获取当前所有数据
     */
    override fun getLocationList(): MutableList<LocationInfoBean> {
        // Returns the backing list itself rather than a copy, so getSelectedLocation sees any
        // change a caller makes to it.
        return locations
    }

    /**
     * 重新加载第0页
     */
    override fun refresh() {
        page = 0
        loadPage(page)
    }

    /**
     * 保存数据到缓存
     */
    fun saveToCache(value: String, saveTime: Int) {
        val nowTime = System.currentTimeMillis()
        val spModel = SpSaveModel(saveTime, value, nowTime)
        val json = gson.toJson(spModel)
        // readCache builds SharePreferenceUtils with the same arguments, so the two calls must be
        // changed together.
        SharePreferenceUtils(BaseApplication.context!!, "map_location", "").value = json
    }

    override fun readCache(defValue: String): String? {
        val source = SharePreferenceUtils(BaseApplication.context!!, "map_location", "")
            .value as String
        // SaveModelTypeToken supplies the full generic type, which Gson cannot recover from
        // SpSaveModel<String> at runtime because of type erasure.
        val spModel: SpSaveModel<String>? =
            gson.fromJson<SpSaveModel<String>>(source, SaveModelTypeToken().type)
        spModel?.let {
            val valid = isCacheValid(it.currentTime, it.saveTime)
            if (valid) {
                return spModel.value
            }
        }
        // Reached when parsing yields null or the entry has expired.
        return defValue
    }

    private fun isCacheValid(time: Long, saveTime: Int): Boolean {
        val value = System.currentTimeMillis() - time
        // The comparison is strict: with saveTime 3,600,000, an entry read 3,599,999 ms after
        // saving is valid and one read at 3,600,000 ms is not.
        return value < saveTime
    }

    /**
     * 加载下一页
     */
    override fun nextPage() {
        // Advances page and asks for the new value. refresh resets it to 0.
        loadPage(++page)
    }

    /**
     * 加载新数据
     */
    override fun refreshAll() {
        // Clearing first lets loadData start from an empty state, and the loading indicator is
        // shown before the load begins.
        clearData()
        view.showLoading()
        loadData()
    }

    /**
     * 选中的是哪个位置的数据
     */
    override fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun search(keyword: String) {
        this.keyword = keyword
        view.showLoading()
        refresh()
    }

    override fun getSelectedLocation(): LocationInfoBean? {
        // Gives null for any out-of-range index, including a negative one or any index on an empty
        // list.
        return if (selectedIndex >= 0 && selectedIndex < locations.size) {
            locations.get(selectedIndex)
        } else {
            null
        }
    }

    /**
     * 获取缓存的经纬度数据
     */
    open fun restoreCachedLocation(): Boolean {
        val readCache = readCache("")
        val split = readCache?.split("#")

        if (readCache?.isNotEmpty()!! && split != null && split.size == 2) {
            latitude = split[0].toDouble()
            longitude = split[1].toDouble()
            this.location = LatlngBean(latitude, longitude)
            // Page 0 is reloaded for the new position before the view is told to show it.
            refresh()
            view.showLocation(this.location!!)
            return true
        }
        return false
    }

    /**
     * 加载指定页的数据
     */
    abstract fun loadPage(page: Int)

    /**
     * 开始加载数据
     */
    abstract fun loadData()

    /**
     * 清除全部数据
     */
    abstract fun clearData()

    protected fun setLoadingState(isAutoLoading: Boolean) {
        if (isAutoLoading) {
            view.onAutoLoading()
        }
        // onLoadComplete is called for both values, and onAutoLoading is added before it only when
        // auto loading.
        view.onLoadComplete(0, "", isAutoLoading)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The lifecycle callback is forwarded to the subclass's no-argument onResume.
        onResume()
    }

    abstract fun onResume()

    /**
     * A named subclass, so the generic argument is captured for Gson.
     */
    class SaveModelTypeToken : TypeToken<SpSaveModel<String>>()
}
