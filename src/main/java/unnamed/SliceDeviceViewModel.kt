package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.DevicePrintMatchType
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract.CheckBoxScene
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

internal class SliceDeviceViewModel {

    /**
     * 检查所选切片文件与设备是否匹配
     */
    private suspend fun printMatchCoroutine(gCodeBean: BaseSimpleGCodeBean, deviceBean: DeviceBoxInfoBean) {
        val gcodeId = gCodeBean.id
        // A task's gcode id list takes precedence; otherwise only the selected file is checked.
        val gcodeIds = printFileTask?.gcodeIds ?: arrayListOf(gcodeId)
        val deviceName = deviceBean.deviceName
        val resultBean = repository.fetchSelectedGCodes(gcodeIds, deviceName)
        // LiveData values are set on the main thread, as setValue requires.
        withContext(Dispatchers.Main) {
            checkingData.value = false
            if (resultBean != null && resultBean.code == 0 && resultBean.result != null) {
                val dataObject = resultBean.result as JsonElement
                if (dataObject.isJsonObject) {
                    val printable = if (dataObject.asJsonObject.has("printable")) dataObject.asJsonObject["printable"].asInt else 0
                    val deviceTypeMatch = if (dataObject.asJsonObject.has("deviceTypeMatch")) dataObject.asJsonObject["deviceTypeMatch"].asInt else 0
                    // 机器固件版本是否匹配
                    val firmwareMatch = if (dataObject.asJsonObject.has("printerVersionMatch") && dataObject.asJsonObject["printerVersionMatch"] !is JsonNull) {
                        // A JSON null would throw from asInt, so it falls back to 0, the same as a
                        // missing key.
                        dataObject.asJsonObject["printerVersionMatch"].asInt
                    } else 0
                    // Firmware mismatch is checked first and returns early, so it overrides any
                    // printable or device-type result.
                    if (firmwareMatch == DevicePrintMatchType.NOT_MATCH.getV()) {
                        // 打印错误提示
                        devicePairEvent.value = NetLiveData.Error(null, 0, "showVersionUn")
                        return@withContext
                    }
                    // An UNKNOWN printable result is let through the same as MATCH.
                    if (printable == DevicePrintMatchType.MATCH.getV() || printable == DevicePrintMatchType.UNKNOWN.getV()) {
                        // 通过
                        devicePairEvent.value = NetLiveData.Success(Triple(deviceBean, gCodeBean, deviceTypeMatch)) // 切片匹配通过
                    } else {
                        // 不支持打印
                        devicePairEvent.value = NetLiveData.Error(null, 0, if (deviceTypeMatch == DevicePrintMatchType.NOT_MATCH.getV()) "showDeviceUnPick" else "showSizeOver")
                    }
                }
            } else {
                // 加载失败
                warningEventData.value = if (resultBean?.msg.isNullOrBlank()) R.string.load_data_error_text else resultBean?.msg
            }
        }
    }

    private class BoxCheckCallback(
        private val bean: DeviceBoxInfoBean,
        private val viewModel: SliceDeviceViewModel,
        private val gCodeBean: BaseSimpleGCodeBean,
        private val scene: CheckBoxScene
    ) : ResultCallback<DeviceBoxInfoBean> {

        override fun onSuccess(t: DeviceBoxInfoBean?) {
            if (t != null) {
                // Only extra is copied onto the original bean; a null result still reports success
                // with it.
                bean.extra = t.extra
            }
            viewModel.checkBoxEvent.value = NetLiveData.Success(Triple(bean, gCodeBean, scene))
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            viewModel.checkBoxEvent.value = NetLiveData.Error(throwable, code, msg)
        }
    }

    /**
     * 可合并的列表数据加载方式
     * 只需要处理匹配列表的页数信息即可
     *
     */
    private fun boxListLoadHandler(pageIndex: Int, response: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?, canLoadMore: Boolean) {
        isLoading = true
        // Paged loading here only pages the matched list, so the other list is marked as having no
        // more.
        isOtherHasMore = false
        if (pageIndex > 1) isMatchedLoading = false
        if (response != null && response.code == 0) {
            val isFirstPage = pageIndex == 1
            onlinePage = pageIndex
            if (isFirstPage) {
                // 刷新列表直接清空列表
                matchedDevices.clear()
            }
            val size = response.result?.list?.size ?: 0
            if (size > 0) response.result?.list?.let { matchedDevices.addAll(it) }
            // The first page compares the server total with the loaded count (count 25, 10 loaded
            // gives true); later pages assume more while a page is non-empty.
            isMatchedHasMore = if (isFirstPage) response.result?.count ?: 0 > matchedDevices.size else size > 0
            // 加载列表事件处理
            updateAdapterList()
            // Without load-more, no list event is sent and errors go to the warning event instead.
            if (canLoadMore) {
                listEvent.value = NetListLiveData.Success(0, size, isFirstPage, size > 0)
            }
        } else {
            // 错误提醒
            if (canLoadMore) {
                listEvent.value = NetListLiveData.Error(response?.code ?: 0, response?.msg ?: "", pageIndex == 1)
            } else {
                warningEventData.value = RetrofitThrowable.resolveErrorMessage(response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    /**
     * 分别获取到匹配设备和其他设备列表后再合并展示
     *
     */
    private fun boxListMergeHandler(matchResponse: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?, otherResponse: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?) {
        // Fails only when both requests fail; one good list is still shown, and the error reported
        // is the match response's.
        if ((matchResponse == null || matchResponse.code != 0) && (otherResponse == null || otherResponse.code != 0)) {
            listEvent.value = NetListLiveData.Error(matchResponse?.code ?: 0, matchResponse?.msg ?: "", true)
            return
        }
        // 处理两个列表
        onlinePage = 0
        unmatchedDevices = 0
        // 先清空数据
        matchedDevices.clear()
        otherDevices.clear()
        matchResponse?.result?.list?.let { matchedDevices.addAll(it) }
        otherResponse?.result?.list?.let { otherDevices.addAll(it) }
        // 是否有更多，依据总数量判断
        isMatchedHasMore = (matchResponse?.result?.count ?: 0) > matchedDevices.size
        isOtherHasMore = (otherResponse?.result?.count ?: 0) > otherDevices.size
        val size = matchedDevices.size + otherDevices.size
        // With no other devices, paging continues on the matched list from page 1, so the next
        // load requests page 2.
        if (otherDevices.isEmpty()) {
            // 设置在线列表页数
            onlinePage = 1
            isLoading = true
        }
        updateAdapterList()
        listEvent.value = NetListLiveData.Success(0, size, true, size > 0)
    }

    /**
     * 获取匹配列表的函数
     */
    private suspend fun matchListFetcher(): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
        val deviceList = printFileTask?.designatedDevice
        // More than one designated device skips the request entirely.
        if ((deviceList?.size ?: 0) > 1) {
            // 指定了多个设备，直接返回空结果
            return SimpleResponseBean()
        }
        val gCodeId = currentGCodeInfo()?.id ?: ""
        val deviceIds = deviceList?.map { it.id } as ArrayList<String>?
        return repository.fetchBoxList(deviceRepository, gCodeId, deviceIds, true, 1)
    }
}
