package com.rentetia.location.base.mvpcontract

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.location.base.model.LatlngBean
import com.rentetia.location.base.model.LocationInfoBean
import unnamed.BasePresenter

/**
 * The place search page (`/location/search`): places near the located point, or found by a
 * keyword, one to pick and hand back.
 */
interface SearchLocationContract {

    interface View {
        fun getViewContext(): Context

        fun showLoading()

        fun hideLoading()

        /** A string resource id or a text. */
        fun showMessage(msg: Any)

        fun moveToLocation(latLng: LatlngBean)

        fun onLocationFailed()

        /** The list was emptied for (or restored from) a search: no row stays picked. */
        fun onSearchReset(isReset: Boolean)

        /** The pick is made (none: null): hands it back to the page that asked. */
        fun finishWithLocation(bean: LocationInfoBean?)

        /** [totalPageSize] rows from [totalCount] are in the list; [isReset]: a first page. */
        fun onLoadDataSuccess(totalCount: Int, totalPageSize: Int, isReset: Boolean, hasMore: Boolean)

        fun onLoadDataFailed(errorCode: Int, errMsg: String, reset: Boolean)
    }

    interface Presenter : BasePresenter<LocationInfoBean>, DefaultLifecycleObserver {
        /** Locates the device, then lists the places around it. */
        fun start()

        fun getDataList(): MutableList<LocationInfoBean>

        fun setSelectPosition(position: Int)

        fun getSelectLocation(): LocationInfoBean?

        fun updateKeyWord(keyword: String)

        /** Lists the places matching [keyword] (empty: those around the located point). */
        fun search(keyword: String)

        fun getMLocation(): LatlngBean?

        fun setMLocation(latLng: LatlngBean)

        /** Hands back [item], or the picked row when null. */
        fun doSelectLocation(item: LocationInfoBean?)
    }
}
