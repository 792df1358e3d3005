/*
 * Abstract presenter for a location-picker list. It keeps the visible results in mData, snapshots
 * them in preSearch, and restores them in cancelSearch. It also caches the last "lat#lng" string
 * in shared preferences with an expiry. Subclasses supply the platform location calls and
 * searchQuery(page). start() runs initLocation, shows loading, then startLocation. refresh resets
 * mPage to 0, while loadMore only passes mPage + 1 and does not advance mPage itself.
 */
package com.rentetia.location.base.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.location.base.model.LatlngBean
import com.rentetia.location.base.model.LocationInfoBean
import com.rentetia.location.base.model.SpSaveModel
import com.google.gson.Gson

abstract class SearchLocationPresenter(val rootView: SearchLocationContract.View) : SearchLocationContract.Presenter {
    val mData: ArrayList<LocationInfoBean> = ArrayList()
    private val mNoSearchData: ArrayList<LocationInfoBean> = ArrayList()
    protected var mKeyword = ""
    private var mSelectPosition = 0
    protected var mPage = 0
    private var mNoSearchPage = 0
    /**
     * 1000 × 60 × 60 = 3,600,000 ms.
     */
    val TIME_OUT: Int = 1000 * 60 * 60 //1小时过期

    override fun getDataList(): MutableList<LocationInfoBean> {
        return mData
    }

    private var mGson: Gson = Gson()

    override fun refresh() {
        mPage = 0
        searchQuery(mPage)
    }

    /**
     * Stores the value together with its lifetime and the current timestamp as one JSON string.
     * Each call replaces the previous entry under "map_location".
     */
    fun setLocValue(value: String, saveTime: Int) {
        val currentTime = System.currentTimeMillis()
        val saveModel: SpSaveModel<String> = SpSaveModel(saveTime, value, currentTime)
        val result: String = mGson.toJson(saveModel)
        val spUtils = SharePreferenceUtils(BaseApplication.appContext!!, "map_location", "")
        spUtils.setValue(result)
    }

    open fun getLocValue(defValue: String): String? {
        val spUtils = SharePreferenceUtils(BaseApplication.appContext!!, "map_location", "")
        val jsonStr: String = spUtils.getValue()
        val saveModel: SpSaveModel<String>? = mGson.fromJson(jsonStr, SpSaveModelTypeToken().getType())
        // The value is returned only while fresh. For example, an entry saved 1,000 ms ago with
        // saveTime 3,600,000 is returned; one saved 3,600,001 ms ago falls back to defValue.
        return if (saveModel != null && isTimeOut(saveModel.getCurrentTime(), saveModel.getSaveTime())) {
            saveModel.getValue()
        } else defValue
    }

    // True while the saved value is still within its save time
    private fun isTimeOut(saveCurrentTime: Long, saveTime: Int): Boolean {
        // The Int saveTime is widened to Long for the comparison.
        return System.currentTimeMillis() - saveCurrentTime < saveTime
    }

    override fun loadMore() {
        searchQuery(mPage + 1)
    }

    override fun start() {
        initLocation()
        rootView.showLoading()
        startLocation()
    }

    override fun setSelectPosition(position: Int) {
        mSelectPosition = position
    }

    override fun updateKeyWord(keyword: String) {
        mKeyword = keyword;
    }

    override fun search(keyword: String) {
        mKeyword = keyword;
        rootView.showLoading()
        refresh()
    }

    override fun getSelectLocation(): LocationInfoBean? {
        var selectLocation: LocationInfoBean? = null;
        // After preSearch or cancelSearch the position is -1, so this returns null until a new
        // selection is made.
        if (mSelectPosition in 0 until mData.size) {
            selectLocation = mData[mSelectPosition]
        }
        return selectLocation
    }

    abstract fun initLocation()
    abstract fun startLocation()
    abstract fun stopLocation()
    abstract fun destroyLocation()
    abstract fun searchQuery(page: Int)
    open fun preSearch() {
        mSelectPosition = -1
        // The snapshot is taken only when empty, so a second preSearch before cancelSearch does
        // not overwrite the pre-search list with search results.
        if (mNoSearchData.isEmpty()) {
            mNoSearchData.addAll(mData)
        }
        mNoSearchPage = mPage
        mData.clear()
        rootView.onSearchReset(true)
    }

    open fun cancelSearch() {
        mSelectPosition = -1
        mData.clear()
        mData.addAll(mNoSearchData)
        mPage = mNoSearchPage
        // Clearing the snapshot lets the next preSearch capture the current list again.
        mNoSearchData.clear()
        rootView.onSearchReset(false)
    }

    var mLatLng: LatlngBean? = null
    var mLat = 0.0
    var mLng = 0.0

    open fun getLocationValue(): Boolean {
        // Saved value has the form "lat#lng"
        var hasValue = false
        var loValue: String? = getLocValue("")
        val latLngList = loValue?.split("#")
        if (loValue?.isNotEmpty()!! && latLngList != null && latLngList.size == 2) {
            hasValue = true
            mLat = latLngList[0].toDouble()
            mLng = latLngList[1].toDouble()
            mLatLng = LatlngBean(mLat, mLng)
            // The query is restarted from page 0 around the restored point before the map is moved
            // there.
            refresh()
            rootView.moveToLocation(mLatLng!!)
        }
        return hasValue
    }

    fun loadFail(isRefresh: Boolean) {
        // Only a failed refresh empties the list; a failed loadMore keeps the pages already shown.
        if (isRefresh) {
            mData.clear()
        }
        rootView.onLoadDataFailed(0, "", isRefresh)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyLocation()
    }
}
