/*
 * Holds the state behind a print-job title area: the type and status filter, a sort label
 * resource, statistics, and a stream of user actions. The request methods only push a
 * DeviceActionType into actionLiveData for an observer to act on. updateFilter and updateSortBy
 * store choices and notify data binding. loadByGroup and loadStatistics each launch a request in
 * viewModelScope with its own exception handler and report through resultLiveData or
 * statisticsLiveData.
 */
package com.rentetia.moduledevices.module.boxlist.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.PrintJobsStatisticsBean
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.module.group.window.DeviceType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.BR2
import unnamed.DeviceApi
import unnamed.DeviceBoxRepository
import unnamed.MutableLiveData2
import unnamed.ObservableViewModel

class PrintJobTitleViewModel : ObservableViewModel() {

    /**
     * Starts with an empty bean so observers have a value before loadStatistics succeeds; a failed
     * response leaves the last value in place.
     */
    var statisticsLiveData: MutableLiveData<PrintJobsStatisticsBean> = MutableLiveData(PrintJobsStatisticsBean())

    /**
     * Receives Loading, then Success(0) or an Error from loadByGroup; the response body is never
     * forwarded.
     */
    val resultLiveData = MutableLiveData2<NetLiveData<Int>>()

    var actionLiveData = MutableLiveData2<DeviceActionType>()

    private val disposables = DeviceBoxRepository()

    // 设备类型过滤
    var deviceType = ObservableField<DeviceType>(DeviceType.ALL)

    // 设备状态过滤
    var deviceStatus: Int = DeviceStatus.ALL.v

    // 排序字段对应的字符串资源
    var sortByLabelRes: Int = R.string.m_devices_sort_by_status

    /**
     * 当前筛选条件（类型、状态）
     */
    fun currentFilter(): Pair<DeviceType, Int> =
        Pair(deviceType.get() ?: DeviceType.ALL, deviceStatus)

    /**
     * 是否有激活的筛选（非默认值）
     */
    fun hasActiveFilter(): Boolean {
        // A null deviceType falls back to ALL, so an unset field counts as no filter.
        val (type, status) = currentFilter()
        // True when either value differs from its ALL default; for example, ALL type with ALL
        // status gives false, and any specific type gives true.
        return type != DeviceType.ALL || status != DeviceStatus.ALL.v
    }

    /**
     * 当前排序对应的展示文字
     */
    fun getSortLabel(context: Context): String =
        context.getString(sortByLabelRes)

    fun requestPrint() {
        actionLiveData.value = DeviceActionType.ACTION_PRINT
    }

    /**
     * Each of these only publishes an action; none changes filter or sort state itself.
     */
    fun requestTaskStatus0() { actionLiveData.value = DeviceActionType.ACTION_TASK_STATUS_0 }
    fun requestTaskStatus1() { actionLiveData.value = DeviceActionType.ACTION_TASK_STATUS_1 }
    fun requestTaskStatus2() { actionLiveData.value = DeviceActionType.ACTION_TASK_STATUS_2 }
    fun requestTaskStatus3() { actionLiveData.value = DeviceActionType.ACTION_TASK_STATUS_3 }
    fun requestFilter() { actionLiveData.value = DeviceActionType.ACTION_FILTER }
    fun requestRefresh() { actionLiveData.value = DeviceActionType.ACTION_REFRESH }

    /**
     * 写入过滤条件
     */
    fun updateFilter(type: DeviceType, status: Int) {
        deviceType.set(type)
        deviceStatus = status
        // Only the deviceType property id is announced here, whereas updateSortBy calls
        // notifyChange for every binding.
        notifyPropertyChanged(BR2.deviceType)
    }

    /**
     * 写入排序字段
     */
    fun updateSortBy(sortBy: DeviceSortBy) {
        // ALIAS_NAME selects the name label; every other sort value maps to the status label.
        sortByLabelRes = if (sortBy == DeviceSortBy.ALIAS_NAME) {
            R.string.m_devices_sort_by_name
        } else {
            R.string.m_devices_sort_by_status
        }
        // 通知所有绑定刷新（含排序文字绑定）
        notifyChange()
    }

    /**
     * 按 groupName 请求接口，结果写入 resultLiveData
     */
    fun loadByGroup(groupName: String) {
        // Loading is set before the coroutine starts, so observers see it even if the request
        // fails at once.
        resultLiveData.setValue(NetLiveData.Loading)
        val handler = ErrorHandler(this)
        val params = HashMap<String, Any?>().apply {
            put("groupName", groupName)
        }
        // Exceptions thrown by the request go to ErrorHandler; a non-zero response code is handled
        // inline below.
        viewModelScope.launch(handler) {
            val resp = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .getBoxesByGroup(RequestBodies.toJsonBody(params))
            if (resp.code == 0) {
                // Success carries a fixed 0, not data from resp.
                resultLiveData.setValue(NetLiveData.Success(0))
            } else {
                // This Error carries the server code and message but no throwable, the reverse of
                // the ErrorHandler case.
                resultLiveData.setValue(NetLiveData.Error(null, resp.code, resp.msg))
            }
        }
    }

    override fun onCleared() {
        // Clears the repository's disposables before the base cleanup runs.
        disposables.clearDisposables()
        super.onCleared()
    }

    /**
     * The i codes are neither consecutive nor in declaration order, so i and ordinal differ for
     * most values; nothing in this class reads i.
     */
    enum class DeviceActionType(var i: Int) {
        ACTION_PRINT(0),
        ACTION_TASK_STATUS_1(1),
        ACTION_TASK_STATUS_2(2),
        ACTION_TASK_STATUS_3(4),
        ACTION_TASK_STATUS_0(6),
        ACTION_FILTER(7),
        ACTION_REFRESH(8);
    }

    // ─── 统计 ────────────────

    /**
     * 刷新统计数据。
     * 错误静默处理。
     */
    fun loadStatistics() {
        val handler = SilentErrorHandler()
        // The statistics request body is built from an empty map.
        val params = HashMap<String, Any?>()
        viewModelScope.launch(handler) {
            val response = ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .getPrintJobsStatistics(RequestBodies.toJsonBody(params))
            // Only code 0 updates the value; other codes are dropped without any signal.
            if (response.code == 0) {
                statisticsLiveData.value = response.result
            }
        }
    }

    /**
     * Converts the exception through transferThrowable and discards the result, so statistics
     * failures never reach the UI.
     */
    private class SilentErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RetrofitThrowable.transferThrowable(exception)
        }
    }

    /**
     * Keeps the ViewModel so failures of loadByGroup can be reported into its resultLiveData.
     */
    private class ErrorHandler(
        private val viewModel: PrintJobTitleViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = RetrofitThrowable.transferThrowable(exception)
            // postValue can be called from any thread; code 0 with an empty message marks an
            // exception rather than a server error response.
            viewModel.resultLiveData.postValue(NetLiveData.Error(error, 0, ""))
        }
    }
}
