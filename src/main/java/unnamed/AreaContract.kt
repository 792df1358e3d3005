package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.location.base.model.AreaLocationBean
import com.rentetia.location.model.AreaSectionLocationBean

/**
 * The region picker (`/location/area`): one page a level (countries, then states, then cities),
 * each level a page of its own, with the device's location offered at the top of the first.
 */
interface AreaContract {

    interface AreaView {
        fun getHostContext(): Context?

        fun getBasePresenter(): BasePresenter<*>

        /** Asks for the location permission, then locates ([autoLocate]: again, with a helper already made). */
        fun requestLocationPermission(autoLocate: Boolean)

        /** The located address, or the locating/failed text, in the list's top row. */
        fun showHeaderTitle(title: String)

        /** The locate button follows the presenter's location state (spinning while locating). */
        fun updateLocateButton()

        /** The section letters, for the index beside the list. */
        fun setLetters(list: List<String>)

        /** [count] rows from [currentPage] are in the list; [isFirst]: the whole list was loaded, [isLoadMore]: more follow. */
        fun onLoadData(currentPage: Int, count: Int, isFirst: Boolean, isLoadMore: Boolean)

        fun onLoadFailed(rCode: Int, errorMsg: String, isFirst: Boolean)

        /** Opens the next level below the chosen [country] (and [state]). */
        fun openAreaPicker(country: AreaLocationBean?, state: AreaLocationBean?)

        /** The pick is complete: hands the chosen levels back to the page that asked. */
        fun returnSelectedAreas(country: AreaLocationBean?, state: AreaLocationBean?, city: AreaLocationBean?)
    }

    interface AreaPresenter : BasePresenter<AreaSectionLocationBean>, DefaultLifecycleObserver {
        fun start()

        fun getDataList(): List<AreaSectionLocationBean>

        /** The first level (countries), the only one that offers the location. */
        fun isAtRoot(): Boolean

        fun onAreaSelected(area: AreaLocationBean?)

        /** Picks the located address (its country, state and city as far as they matched). */
        fun restoreSavedSelection()

        fun startLocating()

        /** Location state: 0 locating, 1 located, 2 failed or refused. */
        fun onLocationFailed(status: Int)

        fun getStatus(): Int

        /** The level below was left without a pick: this level's choice is undone. */
        fun backOneLevel()

        fun restartLocation()

        /** One more pick completes the region. */
        fun isLeafSelection(): Boolean

        fun onDestroy()
    }
}

typealias AreaListView = AreaContract.AreaView
typealias AreaPresenter = AreaContract.AreaPresenter
typealias AreaPresenterImpl = com.rentetia.location.module.areacode.mvpcontract.AreaListPresenter
