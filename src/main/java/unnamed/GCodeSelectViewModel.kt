package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.module.gocde.select.SelectGCodeActivity

/**
 * The G-code picker's page state, shared by SelectGCodeActivity and its tab fragments: the selected
 * tab, the printer the G-code is picked for, the time filter and the events between them. The tabs
 * are those the activity shows: cloud, official (only for printers that show LCD cuts) and uploads.
 */
class GCodeSelectViewModel : ViewModel() {
    private var tabIndex = 0
    private var deviceTypeInfo: DeviceTypeInfoBean? = null
    private var startTime = -1L
    private var endTime = -1L
    private var filterTabType = SelectGCodeActivity.TAB.CLOUD.v

    private val loading = MutableLiveData2<Boolean>()
    private val tabData = MutableLiveData2<Pair<Int, Boolean>>()
    private val action = MutableLiveData2<Int>()
    private val showFilter = MutableLiveData2<Boolean>()
    private val filterChange = MutableLiveData2<Pair<Int, Boolean>>()

    private fun tabTypeAt(index: Int): Int {
        val tabs = if (deviceTypeInfo?.showLcdCut() == true) {
            listOf(SelectGCodeActivity.TAB.CLOUD, SelectGCodeActivity.TAB.OFFICIAL, SelectGCodeActivity.TAB.UPLOAD)
        } else {
            listOf(SelectGCodeActivity.TAB.CLOUD, SelectGCodeActivity.TAB.UPLOAD)
        }
        return (tabs.getOrNull(index) ?: tabs[0]).v
    }

    fun currentTabIndex(): Int = tabIndex

    fun selectTab(index: Int) {
        tabIndex = index
    }

    fun initDeviceTypeInfo(info: DeviceTypeInfoBean?) {
        deviceTypeInfo = info
    }

    fun loadingEvent(): LiveData<Boolean> = loading

    /** The tab type and whether its list has items, posted by each tab after it loads. */
    fun pairEvent(): LiveData<Pair<Int, Boolean>> = tabData

    fun actionEvent(): LiveData<Int> = action

    fun showFilterEvent(): LiveData<Boolean> = showFilter

    fun setTabHasData(tabType: Int, hasData: Boolean) {
        tabData.value = Pair(tabType, hasData)
    }

    /** A tab's filter button: the filter that opens applies to that tab (the current one). */
    fun onFilterClick(isCloud: Boolean) {
        filterTabType = if (isCloud) SelectGCodeActivity.TAB.CLOUD.v else tabTypeAt(tabIndex)
        showFilter.value = isCloud
    }

    /** Start and end of the time filter in ms; -1 for an open end. */
    fun getTimeRange(): Pair<Long, Long> = Pair(startTime, endTime)

    fun getFilter(): Pair<Long, Long> = getTimeRange()

    /** Confirming the filter: the tab it was opened for reloads, marked filtered when a bound is set. */
    fun updateTimeFilter(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        filterChange.value = Pair(filterTabType, startTime != -1L || endTime != -1L)
    }

    /** The tab type the filter applies to and whether it is active. */
    fun getFilterChange(): LiveData<Pair<Int, Boolean>> = filterChange
}
