/*
 * Manages gcode files on a device box's TF card for one screen and reports each result through a
 * NetLiveData stream. It holds the current box and sends list, delete and rename commands to it as
 * device property updates. A box must first be stored with setBoxInfo, because every command
 * method does nothing while none is held. A list request never returns files itself: on success it
 * waits one second, then fetchBoxFileList reads the box's properties and parses the file text into
 * FileBean entries. loadDeviceBoxInfo reloads the box's state and passes it to checkBoxState,
 * which posts either Success or a toast followed by Error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.TFBean
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

class DeviceBoxFileViewModel : BaseViewModel2() {
    /**
     * Gets Success with the parsed files from fetchBoxFileList, or Error when the page request or
     * the property fetch fails.
     */
    val fileListLiveData = MutableLiveData<NetLiveData<ArrayList<FileBean>>>()
    val renameLiveData = MutableLiveData<NetLiveData<FileBean>>()
    val deleteLiveData = MutableLiveData<NetLiveData<FileBean>>()
    /**
     * Success is posted only when the reloaded box is ONLINE, and it carries the box together with
     * the file the check was made for.
     */
    val boxStateLiveData = MutableLiveData<NetLiveData<Pair<DeviceBoxInfoBean, FileBean>>>()
    /**
     * Sends property updates and fetches property info, and is also handed to
     * fileTransferRepository when the box is reloaded.
     */
    var deviceBoxRepository = IotDevicesRepository2()

    var fileTransferRepository = DeviceBoxRepository()

    /**
     * Holds the current box. After its extra is changed in place, it is assigned to itself so that
     * its setter runs again for observers of boxInfoStateView.
     */
    private val boxInfoState = MutableLiveData2<DeviceBoxInfoBean?>()

    val boxInfoStateView: LiveData<DeviceBoxInfoBean?> = boxInfoState

    /**
     * Sends reqGcodeFile with the page number as its value. Success schedules a property fetch one
     * second later instead of reading files from the reply, and failure posts Error to
     * fileListLiveData.
     */
    fun refreshBoxFileList(page: Int) {
        boxInfoState.value?.let { boxInfo ->
            sendUpdateCommand(
                boxInfo = boxInfo,
                code = "reqGcodeFile",
                name = page,
                success = { refreshBoxAfterDelay(boxInfo) },
                error = { postFileListError() }
            )
        }
    }

    /**
     * A null argument is ignored, so the box already stored stays in place.
     */
    fun setBoxInfo(deviceBoxInfoBean: DeviceBoxInfoBean?) {
        if (deviceBoxInfoBean != null) {
            boxInfoState.value = deviceBoxInfoBean
        }
    }

    /**
     * Only ONLINE posts Success. OFFLINE, WORKING, UNCONNECT and UPGRADE each post a toast string
     * and then Error. Any other state posts nothing, so boxStateLiveData keeps whatever it held,
     * such as Loading.
     */
    fun checkBoxState(state: DeviceBoxInfoBean, fileBean: FileBean) {
        when (state.extra.state) {
            DeviceBoxState.ONLINE -> {
                boxStateLiveData.postValue(NetLiveData.Success(Pair(state, fileBean)))
            }

            DeviceBoxState.OFFLINE -> {
                toastLiveData().postValue(R.string.m_devices_text_box_setting_wifi)
                boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
            }

            DeviceBoxState.WORKING -> {
                toastLiveData().postValue(R.string.m_devices_tasks_progress)
                boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
            }

            DeviceBoxState.UNCONNECT -> {
                // The toast string chosen depends on whether hasTFCard() is true.
                if (state.hasTFCard()) {
                    toastLiveData().postValue(R.string.m_devices_tips_devices_unconnect)
                } else {
                    toastLiveData().postValue(R.string.m_devices_tips_devices_tfcard)
                }
                boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
            }

            DeviceBoxState.UPGRADE -> {
                toastLiveData().postValue(R.string.m_devices_text_upgrade)
                boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
            }
            else -> {}
        }
    }

    /**
     * Turns the repository callback into two lambdas and drops both the returned property info and
     * the error details.
     */
    private class UpdateCommandCallback(
        private val success: () -> Unit,
        private val error: () -> Unit
    ) : ResultCallback<IotCommonPropertyInfo> {
        override fun onSuccess(t: IotCommonPropertyInfo?) {
            success()
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            error()
        }
    }

    /**
     * Returns false when no box is stored.
     */
    fun showBoxTFSpaceSetting(): Boolean {
        return boxInfoState.value?.showBoxTFSpaceSetting() ?: false
    }

    /**
     * Posts Loading first, then asks fileTransferRepository to reload the stored box with true as
     * the third argument. BoxTransferCallback finishes by posting Success or Error.
     */
    fun loadDeviceBoxInfo(fileBean: FileBean) {
        boxInfoState.value?.let { boxInfo ->
            boxStateLiveData.postValue(NetLiveData.Loading)
            fileTransferRepository.loadDeviceBoxInfo(
                deviceBoxRepository,
                boxInfo,
                true,
                BoxTransferCallback(boxInfo, this, fileBean)
            )
        }
    }

    /**
     * The command value is deletebox: followed by address/fileName. For example, address a and
     * file b.gcode give deletebox:a/b.gcode. On success, the file's size is passed to
     * removeGCodeForTf on the box's common property, and the box is republished.
     */
    fun deleteDeviceBoxFile(fileBean: FileBean) {
        boxInfoState.value?.let { boxInfo ->
            sendUpdateCommand(
                boxInfo = boxInfo,
                code = "opGcodeFile",
                name = "deletebox:${fileBean.address}/${fileBean.fileName}",
                success = {
                    deleteLiveData.postValue(NetLiveData.Success(fileBean))
                    boxInfoState.value?.extra?.getCommonProperty()?.removeGCodeForTf(
                        fileBean.size
                    )
                    boxInfoState.value = boxInfoState.value
                },
                error = {
                    deleteLiveData.postValue(NetLiveData.Error(Throwable("error")))
                }
            )
        }
    }

    /**
     * The value has the form renamebox:address/:fileName:newAddress. For example, a, b.gcode and
     * c.gcode give renamebox:a/:b.gcode:c.gcode. On success the passed FileBean's fileName is
     * overwritten before it is posted, so the caller's object changes as well.
     */
    fun renameDeviceBoxFile(fileBean: FileBean, newAddress: String) {
        boxInfoState.value?.let { boxInfo ->
            sendUpdateCommand(
                boxInfo = boxInfo,
                code = "opGcodeFile",
                name = "renamebox:${fileBean.address}/:${fileBean.fileName}:$newAddress",
                success = {
                    fileBean.fileName = newAddress
                    renameLiveData.postValue(NetLiveData.Success(fileBean))
                },
                error = {
                    renameLiveData.postValue(NetLiveData.Error(Throwable("error")))
                }
            )
        }
    }

    /**
     * Sends a single DevicesUpdateBean in an array, using the current time in milliseconds as its
     * request id.
     */
    private fun sendUpdateCommand(
        boxInfo: DeviceBoxInfoBean,
        code: String,
        name: Any,
        success: () -> Unit,
        error: () -> Unit,
    ) {
        val requestId = System.currentTimeMillis()
        val setInfoArr = arrayOf(
            DevicesUpdateBean(code, name, "", requestId)
        )
        deviceBoxRepository.updateDeviceProperties(boxInfo, UpdateCommandCallback(success, error), *setInfoArr)
    }

    /**
     * Fetches the box's properties and merges them into the stored box's extra, using the type of
     * the box passed in. It then parses retGcodeFileInfo into FileBeans. Nothing is posted when
     * the result is null or is not a DevicesIotInfoBean.
     */
    fun fetchBoxFileList(boxInfo: DeviceBoxInfoBean) {
        deviceBoxRepository.fetchPropertyInfo(
            boxInfo,
            object : ResultCallback<SimpleResponseBean<IotCommonPropertyInfo>> {
                override fun onSuccess(t: SimpleResponseBean<IotCommonPropertyInfo>?) {
                    (t?.result as? DevicesIotInfoBean?)?.let { info ->
                        boxInfoState.value?.extra?.update(boxInfo.type, info)
                        boxInfoState.value = boxInfoState.value

                        var tfBean: TFBean? = null

                        // The text is first read as JSON for a TFBean. A parse exception or a null
                        // result leaves tfBean null, and the fallback parser below then runs.
                        try {

                            // 解析 JSON 数据为 TFBean 对象
                            val gson = Gson()
                            val parsedTfBean = gson.fromJson(
                                info.retGcodeFileInfo,
                                TFBean::class.java
                            )
                            if (parsedTfBean != null) {
                                // 如果JSON解析成功，使用解析的结果
                                tfBean = parsedTfBean
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // 如果JSON解析失败，尝试字符串分割解析
                        if (tfBean == null) {
                            // The fallback reads a key=value form: braces are removed, entries are
                            // split on commas and pairs on '=', and keys are matched ignoring
                            // case. For example, {tf=3.5, fileinfo=x, pageindex=1} gives tf 3.5,
                            // fileinfo x and pageindex 1.0. A number that does not parse becomes
                            // 0.0.
                            try {

                                val content =
                                    info.retGcodeFileInfo.replace("{", "").replace("}", "")
                                val parts = content.split(",")

                                tfBean = TFBean()

                                for (part in parts) {
                                    val keyValue = part.split("=")
                                    if (keyValue.isNotEmpty()) {
                                        when {
                                            "tf".equals(keyValue[0].trim(), ignoreCase = true) -> {
                                                tfBean.tf = keyValue[1].trim().toDoubleOrNull()?:0.0
                                            }
                                            "fileinfo".equals(keyValue[0].trim(), ignoreCase = true) -> {
                                                tfBean.fileinfo = keyValue[1].trim()
                                            }
                                            "pageindex".equals(keyValue[0].trim(), ignoreCase = true) -> {
                                                tfBean.pageindex = keyValue[1].trim().toDoubleOrNull()?:0.0
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val listOf = ArrayList<FileBean>()

                        // fileinfo holds entries separated by ';', and each entry holds address,
                        // fileName, size and time in seconds separated by ':'. For example,
                        // a:b.gcode:2048:1700 gives size 2048 and time 1700000 ms. Blank fields
                        // are dropped before indexing, so an empty field shifts the fields after
                        // it, and fields past the fourth are ignored.
                        val splitFileInfo = tfBean?.fileinfo?.split(";")?.filter { it.isNotBlank() }
                        splitFileInfo?.forEach { item ->
                            val fileBean = FileBean()
                            item.split(":").filter { it.isNotBlank() }.forEachIndexed { i, s ->
                                when (i) {
                                    0 -> {
                                        fileBean.address = s
                                    }

                                    1 -> {
                                        fileBean.fileName = s
                                    }

                                    2 -> {
                                        fileBean.size = s.toLong()
                                    }

                                    3 -> {
                                        fileBean.time = s.toLong() * 1000
                                    }
                                }
                            }
                            listOf.add(fileBean)
                        }

                        // When fileinfo is missing or empty, Success is still posted, with an
                        // empty list.
                        fileListLiveData.postValue(NetLiveData.Success(listOf))
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    fileListLiveData.postValue(NetLiveData.Error(Throwable("error")))
                }

            }
        )
    }

    companion object {
        private fun DeviceBoxFileViewModel.postFileListError() {
            fileListLiveData.postValue(NetLiveData.Error(Throwable("error")))
        }

        /**
         * Runs in viewModelScope, so the pending fetch is dropped if the ViewModel is cleared
         * during the one-second wait. The fetch uses the box captured when the command was sent.
         */
        private fun DeviceBoxFileViewModel.refreshBoxAfterDelay(boxInfo: DeviceBoxInfoBean) {
            viewModelScope.launch {
                delay(1000)
                fetchBoxFileList(boxInfo)
            }
        }

        /**
         * On success, only the reloaded extra is copied into box, which is the same object held in
         * boxInfoState and is changed without being republished. The state check follows. A null
         * result or a failure posts Error.
         */
        private class BoxTransferCallback(
            private val box: DeviceBoxInfoBean,
            private val viewModel: DeviceBoxFileViewModel,
            private val file: FileBean,
        ) : ResultCallback<DeviceBoxInfoBean> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                viewModel.boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
            }

            override fun onSuccess(data: DeviceBoxInfoBean?) {
                if (data != null) {
                    box.extra = data.extra
                    viewModel.checkBoxState(box, file)
                } else {
                    viewModel.boxStateLiveData.postValue(NetLiveData.Error(Throwable("error")))
                }
            }
        }
    }
}
