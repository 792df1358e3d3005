/*
 * Keeps the state of one device's file list screen and exposes it to the screen through LiveData.
 * setup stores the device, tab key and form type. refreshFirstPage and loadNextPage then fetch
 * pages through the repository, merge them into one list and report progress as string refresh
 * states. Rename and delete go to the device first and change the local list only on success, then
 * set fileList again so observers redraw. Selection is kept on each FileBean's isSelect flag,
 * which selectedFiles mirrors. Renaming, deleting and opening a file all need setup to have
 * supplied a device.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.module.local.DeviceLocalStorageActivity.TAB
import com.rentetia.moduledevices.module.local.DevicesLocalFileForm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

/**
 * 本地文件列表中的 Viewmodel 用来管理文件列表
 */
class DeviceLocalFileViewModel : ObservableViewModel() {

    //本地文件列表的设备信息
    var deviceBox: DeviceBoxInfoBean? = null
        private set
    private var deviceType: DeviceTypeInfoBean? = null
    /**
     * The tab key defaults to the local tab; it is sent with every list request and mapped to a
     * tab number by currentTabValue.
     */
    private var tabKey: String = TAB.LOCAL.tag
    var editing: Boolean = false
        private set
    /**
     * Holds the last page that loaded successfully; loadNextPage asks for one past it, and a
     * failed load leaves it unchanged so the same page is asked for again.
     */
    private var pageIndex = 1

    private val fileList: MutableLiveData2<ArrayList<FileBean>?> = MutableLiveData2()
    fun getFileList(): LiveData<ArrayList<FileBean>?> = fileList

    private val refreshState: MutableLiveData2<String?> = MutableLiveData2()
    fun getRefreshState(): LiveData<String?> = refreshState

    private val message: MutableLiveData2<Any?> = MutableLiveData2()
    fun getMessage(): LiveData<Any?> = message

    private val loading: MutableLiveData2<Boolean?> = MutableLiveData2()
    fun getLoading(): LiveData<Boolean?> = loading

    private val editMode: MutableLiveData2<Boolean?> = MutableLiveData2()
    fun getEditMode(): LiveData<Boolean?> = editMode

    private val selectedFiles: MutableLiveData2<ArrayList<FileBean>?> = MutableLiveData2()
    fun getSelectedFiles(): LiveData<ArrayList<FileBean>?> = selectedFiles

    //通用的设备信息 api请求实现
    private val model: IotDevicesRepository2 = IotDevicesRepository2()

    //设备信息 api请求
    private val stateModel: IotDevicesRepository2 = IotDevicesRepository2()

    //本地存储界面的样式
    var formType: Int = DevicesLocalFileForm.SETTING.v
        private set

    fun setup(boxInfoBean: DeviceBoxInfoBean?, key: String, deviceTypeInfoBean: DeviceTypeInfoBean?, formType: Int) {
        this.deviceBox = boxInfoBean
        this.deviceType = deviceTypeInfoBean
        this.tabKey = key
        this.formType = formType
        // On high-speed or Nebula devices the "attachBottomView" state is posted once at setup,
        // before any list load.
        if (isHighSpeedOrNebula()) {
            this.refreshState.value = "attachBottomView"
        }
    }

    //是否为空间管理界面
    fun isSpaceManager(): Boolean {
        return formType == DevicesLocalFileForm.SPACE_MANAGER.v
    }

    //是否为高速机型或Nebula机型
    fun isHighSpeedOrNebula(): Boolean {
        // Both checks are false while deviceBox is null, so this is false before setup.
        return this.deviceBox?.isHighSpeed() == true || this.deviceBox?.isNebula() == true
    }

    //是否设备USB列表
    fun isUsbTab(): Boolean {
        return tabKey == TAB.USB.tag
    }

    /**
     * Calls suc only when the device is online; every other state posts a string resource id to
     * message instead, and unknown states get the same tip as offline.
     */
    private fun dispatchByState(item: DeviceBoxInfoBean, fileBean: FileBean, suc: (item: DeviceBoxInfoBean, value: FileBean) -> Unit) {
        val detailErrorTips = when (item.extra.state) {
            DeviceBoxState.ONLINE -> {
                suc.invoke(item, fileBean)
                return
            }
            DeviceBoxState.OFFLINE -> R.string.m_devices_text_box_setting_wifi

            DeviceBoxState.WORKING -> R.string.m_devices_tasks_progress
            DeviceBoxState.UNCONNECT -> {
                //设备未连接时，根据有无TF卡及机型提示不同信息
                if (!item.hasTFCard()) {
                    // A missing TF card wins over the model check, so a Sonic device without a
                    // card still gets the TF card tip.
                    message.value = R.string.m_devices_tips_devices_tfcard
                    return
                }
                if (item.isSonic()) R.string.m_devices_tips_sonic_unconnect else R.string.m_devices_tips_devices_unconnect
            }
            DeviceBoxState.UPGRADE -> R.string.m_devices_text_upgrade
            else -> R.string.m_devices_text_box_setting_wifi
        }
        message.value = detailErrorTips
    }

    fun refreshFirstPage() {
        // Does nothing until setup has supplied a device.
        this.deviceBox?.let { loadFiles(1, it) }
    }

    fun loadNextPage() {
        this.deviceBox?.let { loadFiles(pageIndex + 1, it) }
    }

    private fun loadFiles(page: Int, boxInfoBean: DeviceBoxInfoBean) {
        model.getLocalFileList(tabKey, boxInfoBean, page, object : ResultCallback<ArrayList<FileBean>> {
            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                // The list and page index are left as they were, so the screen keeps showing what
                // it had.
                refreshState.value = if (page == 1) "refreshError" else "loadError"
                message.value = msg
            }

            override fun onSuccess(value: ArrayList<FileBean>?) {
                // The existing list is changed in place: page 1 clears it, so a refresh replaces
                // the contents, while later pages append; with 20 items loaded, a page 2 of 20
                // gives 40 items, "loadComplete" and a page index of 2.
                val resultList = fileList.value ?: ArrayList()
                if (page == 1) {
                    resultList.clear()
                }
                value?.run {
                    resultList.addAll(this)
                }
                fileList.value = resultList
                refreshState.value =
                    if (page == 1) {
                        // A null or empty page marks the end of the list, reported as
                        // "refreshFinish" or "loadFinish" instead of the Complete states.
                        if (value.isNullOrEmpty()) "refreshFinish" else "refreshComplete"
                    } else {
                        if (value.isNullOrEmpty()) "loadFinish" else "loadComplete"
                    }
                // The page index moves forward even when the page came back empty.
                setPageIndex(page)
            }
        })
    }

    /**
     * Applies a rename the device has already accepted to the local bean, then sets fileList again
     * so observers redraw; loading is cleared first.
     */
    private fun renameFile(bean: FileBean, name: String, oldName: String) {
        loading.value = false
        val oName = bean.fileName
        bean.fileName = name
        // String.replace changes every occurrence of the old file name anywhere in the path.
        bean.path = bean.path.replace(oName, name)
        // The extension check uses the new name, ignoring case; plate paths are matched on the
        // oldName argument without its extension, not on the bean's previous fileName.
        if (name.endsWith(".3mf", true) && !bean.plates.isNullOrEmpty()) {
            val oldNameWithoutExt = FileNameUtils.removeExtension(oldName)
            val newNameWithoutExt = FileNameUtils.removeExtension(name)
            bean.plates?.forEach {
                it.path = (it.path ?: "").replaceDirName2(oldNameWithoutExt, newNameWithoutExt)
                if (it.thumbnail?.isNotBlank() == true) {
                    it.thumbnail = (it.thumbnail
                        ?: "").replaceDirName2(oldNameWithoutExt, newNameWithoutExt)
                }
            }

            // For .3mf files the redraw waits one second, and the list is set again on the main
            // dispatcher.
            viewModelScope.launch {
                delay(1000) //界面延迟刷新
                withContext(Dispatchers.Main) {
                    fileList.value = fileList.value
                }
            }
        } else {
            fileList.value = fileList.value
        }
    }

    /**
     * 将文件路径中，最接近文件名的那个包含指定子字符串的目录中的该子字符串替换为新字符串，
     * 文件名中第一次出现的该子字符串也一并替换
     *
     * @param targetSubstring 用于查找的目标子字符串（区分大小写）
     * @param newDirName      替换成的新目录名
     * @return 替换后的新路径字符串
     */
    private fun String.replaceDirName2(targetSubstring: String, newDirName: String): String {
        // Example: "a/cube/plates/cube_1.png" with "cube" → "box" finds "cube" as the nearest
        // matching folder, giving "a/box/plates/box_1.png"; inside the chosen folder every
        // occurrence is replaced, in the file name only the first.
        val originalPath: String = this
        // 分离文件名和目录路径
        val lastSlashIndex = originalPath.lastIndexOf('/')
        // Without a slash the whole string is the file name and the result has no folder part.
        val dirPath = if (lastSlashIndex != -1) originalPath.substring(0, lastSlashIndex) else ""
        val fileName = if (lastSlashIndex != -1) originalPath.substring(lastSlashIndex + 1) else originalPath

        // 分割目录部分
        val dirParts = dirPath.split('/').toMutableList()

        // 从后向前查找最接近的、包含子字符串的目录
        var replacedIndex = -1
        // Searching from the end means only the folder nearest the file changes; matching folders
        // further up keep their names.
        for (i in dirParts.indices.reversed()) {
            if (dirParts[i].contains(targetSubstring)) {
                replacedIndex = i
                break
            }
        }

        // 如果找到目录部分，只替换该目录
        if (replacedIndex != -1) {
            dirParts[replacedIndex] = dirParts[replacedIndex].replace(targetSubstring, newDirName)
        }

        // 处理文件名部分
        val newFileName = if (fileName.contains(targetSubstring)) {
            fileName.replaceFirst(targetSubstring, newDirName)
        } else {
            fileName
        }

        // 重新组装路径
        val newDirPath = dirParts.joinToString("/")
        return if (dirPath.isNotEmpty()) {
            "$newDirPath/$newFileName"
        } else {
            newFileName
        }
    }

    private fun currentTabValue(): Int {
        // An unknown tab key falls back to the local tab's number.
        val tab = TAB.values().firstOrNull { it.tag == tabKey } ?: TAB.LOCAL
        return tab.v
    }

    fun renameOnDevice(bean: FileBean, name: String, oldName: String) {
        // loading stays on until a callback answers; on success renameFile turns it off.
        loading.value = true
        model.renameLocalFile(deviceBox!!, currentTabValue(), bean, name, object : ResultCallback<Boolean?> {
            override fun onSuccess(success: Boolean?) {
                renameFile(bean, name, oldName)
            }

            override fun onFailure(code: Int, errorMsg: String?, e: Throwable?) {
                loading.value = false
                // message carries either the server's text or a string resource id, which is why
                // its type is Any.
                message.value = if (errorMsg?.isNotBlank() == true) errorMsg else com.rentetia.baselibrary.R.string.text_fail
            }
        })
    }

    //设置当前页码
    fun setPageIndex(value: Int) {
        this.pageIndex = value
    }

    //打印文件管理界面-设置 编辑状态
    fun setEditMode(value: Boolean) {
        editing = value
        editMode.value = editing
        // Both the LiveData and the data-binding property are updated, so observers and bound
        // layouts follow the same flag.
        notifyPropertyChanged(BR.editing)
    }

    //切换编辑状态
    fun toggleEditMode() {
        setEditMode(!editing)
    }

    //切换所有选中状态
    fun toggleSelectAll() {
        val currentList = fileList.value ?: return
        // all() is true on an empty list, so an empty list posts a new empty selection; with 3
        // files and 1 selected, all 3 become selected and the current list is posted as the
        // selection.
        val isAllSelected2 = currentList.all { it.isSelect }
        val nextSelect = !isAllSelected2
        for (file in currentList) {
            file.isSelect = nextSelect
        }
        selectedFiles.value = if (isAllSelected2) {
            ArrayList()
        } else {
            currentList
        }
    }

    //收集选中的文件
    fun collectSelectedFiles() {
        val selected = arrayListOf<FileBean>()
        // Without a loaded list nothing is posted, leaving the previous selection in place.
        val currentList = fileList.value ?: return
        currentList.forEach {
            if (it.isSelect) {
                selected.add(it)
            }
        }
        selectedFiles.value = selected
    }

    fun deleteFiles(list: ArrayList<FileBean>) {
        loading.value = true
        model.deleteLocalFiles(deviceBox!!, list, object : ResultCallback<Boolean?> {
            override fun onSuccess(success: Boolean?) {
                loading.value = false
                // Items are removed from the file list and the selection by equality; only
                // fileList is set again, so only its observers are notified.
                fileList.value?.removeAll(list.toSet())
                selectedFiles.value?.removeAll(list.toSet())
                fileList.value = fileList.value
            }

            override fun onFailure(code: Int, errorMsg: String?, e: Throwable?) {
                loading.value = false
                message.value = if (errorMsg?.isNotBlank() == true) errorMsg else com.rentetia.baselibrary.R.string.failed_delete
            }
        })
    }

    // 将设备更新到最新的状态后，再按设备状态分发
    fun checkDeviceState2(item: FileBean, suc: (item: DeviceBoxInfoBean, value: FileBean) -> Unit) {
        // With no device, neither suc nor a message is produced.
        deviceBox?.run {
            loading.value = true
            stateModel.getDeviceCommonPropertiesNow(this, true, object : ResultCallback<DeviceBoxInfoBean?> {
                override fun onSuccess(result: DeviceBoxInfoBean?) {
                    loading.value = false
                    if (result != null) {
                        // Only extra is copied into the held device, so the other fields stay
                        // while the state used by dispatchByState is fresh.
                        deviceBox?.extra = result.extra
                        dispatchByState(deviceBox!!, item, suc)
                        return
                    }
                    message.value = R.string.m_devices_tips_get_info_fail
                    LogUtils.e("DeviceLocalFileLIstViewModel 去打印 检查状态失败 checkDeviceState() 信息未空")
                }

                override fun onError(code: Int, msg: String?, data: Throwable?) {
                    loading.value = false
                    // A blank error text falls back to the same get-info-failed tip as a null
                    // result.
                    message.value = if (msg?.isNotBlank() == true) msg else R.string.m_devices_tips_get_info_fail
                    LogUtils.e("DeviceLocalFileLIstViewModel 去打印 检查状态失败 checkDeviceState()  code:$code msg:$msg ")
                }
            })
        }
    }
}
