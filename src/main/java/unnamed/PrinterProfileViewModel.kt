/*
 * Keeps printer, filament and process profile state for one screen and keeps local JSON profile
 * files in step with the cloud. Printer packages arrive as zips, are unpacked and copied into
 * shared system folders, while user profiles live under a per-user folder, each with a sibling
 * .info file holding its cloud id and version. refreshPrinterList drives startup: it fetches the
 * remote printer list, syncs the user's cloud profiles, diffs the list against a cached copy and
 * downloads new or changed packages. The current device in `device` is shared by the editing,
 * saving, uploading and slicing methods, which fold pending change maps into the selected profiles
 * and report through LiveData fields.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.Loading
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.cloudslice.model.bean.CPDataBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.Filament
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.Printer
import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.cloudslice.model.bean.Processes
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.SimpleModelInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.awaitFirst
import androidx.lifecycle.LiveData
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.rentetia.baselibrary.events.SliceActionEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.iofile.model.bean.OssInfoBean
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus

class PrinterProfileViewModel : ViewModel() {
    /**
     * Per-key type descriptions set through setFieldTypes. writeProfileFile and updateProfile wrap
     * a scalar value in a list when its key's type ends in "s"; while this is null, no value is
     * wrapped.
     */
    private var fieldTypes: HashMap<String, MachineCommonBean>? = null
    var userInfo: SimpleModelInfo<SimpleUserInfo>? = null
    /**
     * In-memory copy of cloud_sync.json. loadCloudSyncData fills it, updateSyncData creates it
     * empty when needed, and updateSyncData and removeSyncEntry write it back to disk whole.
     */
    var cloudSyncData: CloudSyncDataBean? = null
        private set
    var speedTestSessionId: String? = null
    /**
     * Set by SliceResultCallback when at least one slice result carries a non-empty inner list.
     */
    var speedTestSliceResults: ArrayList<SliceResultInfoBean>? = null
    private val apiService = CloudSliceRepository()
    private val uploader = AliyunVideoRepository()
    /**
     * The current device read and changed by editing, saving, uploading and slicing; changeDevice
     * replaces it through setDevice.
     */
    private var device = DeviceTypeInfoBean()
    /**
     * Set to true after a needChange upload succeeds, when changeDevice runs after the first
     * printer load, and by notifyPrinterChanged.
     */
    val printerChangedLiveData = MutableLiveData<Boolean>()
    private val printerListSource = MutableLiveData<NetLiveData<PrinterListBean>>()
    /**
     * Same MutableLiveData object as printerListSource, so writes through either name reach the
     * same observers; getPrinterListFromLive reads its current Success value.
     */
    val printerListLive: MutableLiveData<NetLiveData<PrinterListBean>> = printerListSource
    private val _modelLoaded = MutableLiveData2<Boolean>()
    val modelLoaded: LiveData<Boolean> = _modelLoaded
    private val _modelLoadedFlag = MutableLiveData2<Boolean>()
    val modelLoadedFlag: LiveData<Boolean> = _modelLoadedFlag
    val loadingLiveData = MutableLiveData<Loading>()
    /**
     * Progress markers posted by refreshPrinterList: 10 once the list fetch has started, 40 after
     * the cloud sync finishes, and 100 when it ends on either path.
     */
    val toastCode = MutableLiveData<Int>()
    val toastLiveData = MutableLiveData<ToastMsg>()
    private val _printerListFlow = MutableLiveData2<NetLiveData<Pair<Boolean, String?>>>()
    /**
     * Slicing outcome from SliceResultCallback: a Success pair of a flag and an optional model id,
     * or an Error carrying code and message.
     */
    val printerListFlow: LiveData<NetLiveData<Pair<Boolean, String?>>> = _printerListFlow
    private val _fileChannelFlow = MutableLiveData2<String>()
    val fileChannelFlow: LiveData<String> = _fileChannelFlow
    private val _printerLoaded = MutableLiveData2<Boolean>()
    val printerLoaded: LiveData<Boolean> = _printerLoaded
    val printerLiveData = MutableLiveData<Boolean>()
    private val _progress = MutableLiveData2<Int>()
    val progress: LiveData<Int> = _progress
    val fileFlag = MutableLiveData2<Boolean>()
    /**
     * Holds the action checkUnsavedChanges did not run because unsaved changes exist, so the UI
     * can ask before running it.
     */
    val uiAction = MutableLiveData2<() -> Unit>()
    private val addPrinterLive = MutableLiveData<Boolean>()
    private val pendingLive = MutableLiveData<Boolean>()

    /**
     * Root of all profile storage: the cached printer list, the choose-state file, the system
     * folders and the per-user folders all sit beneath it.
     */
    private val zipDir: File = FileUtils.getDir(BaseApplication.appContext, "zip")
    /**
     * Per-user root keyed by the logged-in user id read when the view model is built; the user
     * profile folders and the sync file are fixed beneath it.
     */
    private val userDir = File(zipDir, "user/${LoginConstant.getLoginTokenInfo()?.userId}")
    private val cloudSyncFile = File(userDir.absolutePath + "/sync_data/cloud_sync.json")
    val processDir = File(userDir.absolutePath + "/process")
    val materiaDir = File(userDir.absolutePath + "/materia")
    val printerDir = File(userDir.absolutePath + "/printer")
    /**
     * System folders hold profiles unpacked from printer packages, each named with the printer key
     * from buildPrinterName so lookups and deletions can match by substring.
     */
    private val systemFilamentDir = File(zipDir, "system/Creality/filament")
    private val systemProcessDir = File(zipDir, "system/Creality/process")
    val systemMachineDir = File(zipDir, "system/Creality/machine")
    /**
     * Created with no capacity, so it is a rendezvous channel: each send in deleteCloudProfile
     * suspends until the loop in init takes the id.
     */
    private val fileChannel = Channel<String>()

    init {
        // Handles queued profile ids one by one, three seconds apart
        viewModelScope.launch {
            // Iteration suspends until an id arrives and ends when viewModelScope is cancelled.
            for (id in fileChannel) {
                val response = apiService.fetchDetailById(id)
                response?.result
                delay(3000L)
            }
        }
    }

    /**
     * Keys whose list values loadPrinterSettings joins with commas instead of reducing to the
     * first element.
     */
    private val printableAreaKeys = arrayListOf("printable_area")

    val gson by lazy { Gson() }
    /**
     * Built on first use; SliceParamsUploadCoroutine reads the storage models and upload info from
     * it.
     */
    val settingService by lazy { AliYunInfoMapper() }

    fun getDevice(): DeviceTypeInfoBean = device

    fun setDevice(newDevice: DeviceTypeInfoBean) {
        device = newDevice
    }

    /**
     * Key naming a printer's files and list entries, built from its name and first nozzle
     * diameter; missing values become empty strings before buildPrinterName formats them.
     */
    fun buildPrinterKey(device: DeviceTypeInfoBean): String {
        val name = device.name ?: ""
        val nozzle = device.nozzleDiameter?.firstOrNull() ?: ""
        return buildPrinterName(name, nozzle)
    }

    /**
     * Loading is shown first, then the remote list fetch and the cloud profile sync run at the
     * same time; the list result is awaited only after the sync has finished. Loading(false) is
     * not posted here; changeDevice posts it.
     */
    fun refreshPrinterList(): Job = viewModelScope.launch(Dispatchers.IO) {
        withContext(Dispatchers.Main) {
            loadingLiveData.value = Loading(true)
        }
        val fetchJob = async { apiService.fetchPrinterList() }
        withContext(Dispatchers.Main) {
            toastCode.value = 10
        }
        // Wrapping join in async and awaiting it makes the sync finish before code 40 is posted.
        val syncJob = async { syncPrinterFromCloud().join() }
        syncJob.await()
        withContext(Dispatchers.Main) {
            toastCode.value = 40
        }

        val simpleResponseBean = fetchJob.await()
        val printerListBean = simpleResponseBean?.result
        // A null result means the fetch failed or returned nothing; the list is then served from
        // the cache and no package is downloaded.
        if (printerListBean == null) {
            withContext(Dispatchers.Main) {
                toastCode.value = 100
            }
            // Falls back to the printer list stored on disk
            val localList = readCloudPrinterList()
            if (localList != null) {
                printerListLive.postValue(NetLiveData.Success(localList))
            } else {
                printerListLive.postValue(NetLiveData.Error(null))
            }
            return@launch
        }
        // diffPrinterList gives null when no cached list exists, and then every package in the new
        // list is downloaded and the list written; true or false means its own downloads are
        // already done.
        val deferred = diffPrinterList(printerListBean)
        if (deferred.await() == null) {
            updatePrinterList(printerListBean).join()
        }
        // Set directly on Main here, while the fallback path posts because it is still on IO.
        withContext(Dispatchers.Main) {
            toastCode.value = 100
            printerListLive.value = NetLiveData.Success(printerListBean)
        }
    }

    /**
     * Downloads every package concurrently as a fresh install and writes the list cache only after
     * all downloads have returned.
     */
    private fun updatePrinterList(listBean: PrinterListBean): Job = viewModelScope.launch(Dispatchers.IO) {
        listBean.printerList.map { printer ->
            async { downloadDeviceZip(false, printer) }
        }.awaitAll()
        writePrinterList(listBean)
    }

    fun copyPrinterFiles(zipFile: String, info: DeviceTypeInfoBean) {
        val matDir = File(zipFile, "Materials")
        val proDir = File(zipFile, "Processes")

        if (matDir.exists()) {
            matDir.listFiles()?.forEach { f ->
                val dest = File(
                    systemFilamentDir,
                    "${FileUtils.getFileNameNoExtension(f).substringBeforeLast("-")} @${
                        buildPrinterName(info.name ?: "", info.nozzleDiameter?.firstOrNull() ?: "")
                    }.json"
                )
                FileUtils.copyFile(f, dest)
            }
        }

        if (proDir.exists()) {
            proDir.listFiles()?.forEach { f ->
                val dest = File(
                    systemProcessDir,
                    "${FileUtils.getFileNameNoExtension(f).split("@").firstOrNull()} @${
                        buildPrinterName(info.name ?: "", info.nozzleDiameter?.firstOrNull() ?: "")
                    }.json"
                )
                FileUtils.copyFile(f, dest)
            }
        }

        // Only a plain file in the package root is taken as the machine profile; the Materials and
        // Processes folders are skipped.
        val machineFile = File(zipFile).listFiles()?.firstOrNull { it.isFile }
        if (machineFile != null && machineFile.exists()) {
            val dest = File(
                systemMachineDir,
                "${buildPrinterName(info.name ?: "", info.nozzleDiameter?.firstOrNull() ?: "")}.json"
            )
            FileUtils.copyFile(machineFile, dest)
        }
    }

    /**
     * Each non-blank name is saved and uploaded with needChange true. Each saveAndUploadProfile
     * call launches its own coroutine, so the three saves run concurrently and share `device`.
     */
    fun uploadProfile(
        printName: String?,
        filamentName: String?,
        processesName: String?,
        printer: Printer
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!printName.isNullOrBlank()) {
                saveAndUploadProfile(printName, "printer", printer, true)
            }
            if (!filamentName.isNullOrBlank()) {
                saveAndUploadProfile(filamentName, "materia", printer, true)
            }
            if (!processesName.isNullOrBlank()) {
                saveAndUploadProfile(processesName, "process", printer, true)
            }
        }
    }

    /**
     * Writes the profile file, asks the server for an upload policy keyed by the file's MD5 and
     * type, posts the file with the policy's form fields, and on success records the returned id
     * and version in the .info file beside it. A null response or result ends the coroutine
     * quietly, leaving the written file with no updated .info.
     */
    fun saveAndUploadProfile(fileName: String, type: String, printer: Printer, needChange: Boolean) {
        // The printer becomes current before the write because writeProfileFile reads the
        // selections through device.printer.
        if (needChange) {
            device.printer = printer
        }

        viewModelScope.launch(Dispatchers.IO) {
            val file = writeProfileFile(fileName, type, printer, needChange)
            val md5 = FileHashUtils.getFileMd5(file)
            val response = apiService.fetchUploadInfo(md5!!, type) ?: return@launch
            val result = response.result ?: return@launch
            val uploadPolicy = result.uploadPolicy
            // linkedMapOf keeps the form fields in this insertion order.
            val params = linkedMapOf(
                "OSSAccessKeyId" to uploadPolicy.oSSAccessKeyId,
                "Signature" to uploadPolicy.signature,
                "Policy" to uploadPolicy.policy,
                "Key" to uploadPolicy.key,
                "Callback" to uploadPolicy.callback,
            )
            if (uploader.uploadFile(uploadPolicy.host, params, file)) {
                writeInfoFile(
                    CPDataBean(
                        id = response.result?.id ?: "",
                        lastModifyTime = response.result?.lastModifyTime ?: 0L,
                        type = type,
                        version = response.result?.version ?: "",
                        filePath = file.absolutePath
                    )
                )
                // Switches to Main to set the LiveData because this coroutine runs on IO.
                if (needChange) {
                    withContext(Dispatchers.Main) {
                        printerChangedLiveData.value = true
                    }
                }
            }
        }
    }

    fun setDeviceAndSave(device: DeviceTypeInfoBean, isNew: Boolean = false, isFirst: Boolean = false) {
        changeDevice(device, isNew, isFirst)
    }

    fun notifyFileChanged() {
        fileFlag.value = true
    }

    /**
     * Restores the change map and the filament and process selections saved by saveChooseState
     * into the given device's printer; nothing changes when the file is absent or the device has
     * no printer.
     */
    fun restoreChooseState(device: DeviceTypeInfoBean) {
        val file = File(zipDir, "choose.abc")
        if (file.exists()) {
            // The full TypeToken gives each part of the triple its own declared type when parsed.
            val state: Triple<HashMap<String, Any>, Filament, Processes> = gson.fromJson(
                file.readText(),
                object : TypeToken<Triple<HashMap<String, Any>, Filament, Processes>>() {}.type
            )
            device.printer?.changePrinter = state.first
            device.printer?.selectFilament = state.second
            device.printer?.selectProcesses = state.third
        }
    }

    /**
     * When a device is already current, the incoming device's filament and process selections are
     * saved through saveChooseState with an empty change map, and only when both are set. The new
     * device then becomes current and is recorded in the sync file before the Main-thread updates
     * run.
     */
    fun changeDevice(device: DeviceTypeInfoBean, isNew: Boolean, isFirst: Boolean) {
        if (this.device.printer != null) {
            val changePrinter = HashMap<String, Any>()
            val selectFilament = device.printer?.selectFilament
            if (selectFilament != null) {
                val selectProcesses = device.printer?.selectProcesses
                if (selectProcesses != null) {
                    saveChooseState(changePrinter, selectFilament, selectProcesses)
                }
            }
        }
        setDevice(device)
        updateSyncData(device)
        viewModelScope.launch(Dispatchers.Main) {
            loadingLiveData.value = Loading(false)
            _modelLoaded.value = true
            // isNew is passed as true by writeProfileFile after a printer save, which raises
            // modelLoadedFlag.
            if (isNew) {
                _modelLoadedFlag.value = true
            }
            // The first call marks printerLoaded; every later call reports a printer change
            // instead.
            if (_printerLoaded.value == null) {
                _printerLoaded.value = true
            } else {
                printerChangedLiveData.value = true
            }
        }
    }

    fun loadProfiles(context: Context) {
        // Reads cloud_sync.json into cloudSyncData off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            loadCloudSyncData()
        }
    }

    // Asks for confirmation through uiAction while unsaved parameter changes exist
    fun checkUnsavedChanges(u: () -> Unit) {
        // Counts pending entries in the printer change map and in the process and filament
        // changeEngineData maps, with a missing printer or map counting as zero. Any count above
        // zero hands u to uiAction without running it; otherwise u runs at once on the calling
        // thread.
        val printerChanges = device.printer?.changePrinter?.size ?: 0
        val processChanges = device.printer?.selectProcesses?.changeEngineData?.size ?: 0
        val filamentChanges = device.printer?.selectFilament?.changeEngineData?.size ?: 0
        if (printerChanges + processChanges + filamentChanges > 0) {
            uiAction.postValue(u)
            return
        }
        u()
    }

    /**
     * Matches a custom printer file by its name without the last extension, so "My K1.json"
     * matches "My K1". A null name, a missing folder, no match or any exception gives null.
     */
    fun findPrinterDevice(name: String?): DeviceTypeInfoBean? {
        if (name == null) return null
        try {
            if (printerDir.exists()) {
                val file = printerDir.listFiles()?.firstOrNull { it.name.substringBeforeLast(".") == name }
                if (file != null && file.exists()) {
                    return readPrinterFile(file)
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Builds and writes a user profile of the given type as fileName.json in its user folder and
     * returns the file. An existing user profile is merged in without its name, while a
     * system-based one records its base in inherits and is marked as user config for later saves.
     * Pending changes are applied last so they override merged values; with needChange they are
     * also folded into the selection and cleared, and the selection is renamed to the new file.
     */
    private fun writeProfileFile(
        fileName: String,
        type: String,
        printer: Printer,
        needChange: Boolean
    ): File {
        val configMap = HashMap<String, Any>()
        configMap["from"] = "User"
        configMap["is_custom_defined"] = "0"
        configMap["name"] = fileName
        when (type) {
            "materia" -> {
                // filament_settings_id is written as a list, while print_settings_id and
                // printer_settings_id are plain strings.
                configMap["filament_settings_id"] = arrayListOf(fileName)
                if (printer.selectFilament?.isUserConfig == true) {
                    // The existing file is found through the current device's selection name, not
                    // through the printer argument.
                    val targetFile = File("$materiaDir/${device.printer?.selectFilament?.showName}.json")
                    if (targetFile.exists()) {
                        val map: HashMap<String, Any> = gson.fromJson(
                            targetFile.readText(),
                            object : TypeToken<HashMap<String, Any>>() {}.type
                        )
                        map.remove("name")
                        configMap.putAll(map)
                    }
                } else {
                    // The base drops the .json suffix, so "PLA @K.json" gives "PLA @K".
                    configMap["inherits"] = printer.selectFilament?.fileName?.substringBeforeLast(".json") ?: ""
                    printer.selectFilament?.isUserConfig = true
                }
                printer.selectFilament?.changeEngineData?.let { configMap.putAll(it) }
                if (needChange) {
                    device.printer?.selectFilament?.engineData?.putAll(
                        device.printer?.selectFilament?.changeEngineData ?: HashMap()
                    )
                    device.printer?.selectFilament?.changeEngineData?.clear()
                    device.printer?.selectFilament?.fileName = "$fileName.json"
                    device.printer?.selectFilament?.showName = fileName
                }
            }

            "process" -> {
                configMap["print_settings_id"] = fileName
                if (printer.selectProcesses?.isUserConfig == true) {
                    val targetFile = File("$processDir/${device.printer?.selectProcesses?.showName}.json")
                    if (targetFile.exists()) {
                        val map: HashMap<String, Any> = gson.fromJson(
                            targetFile.readText(),
                            object : TypeToken<HashMap<String, Any>>() {}.type
                        )
                        map.remove("name")
                        configMap.putAll(map)
                    }
                } else {
                    configMap["inherits"] = printer.selectProcesses?.fileName?.substringBeforeLast(".json") ?: ""
                    printer.selectProcesses?.isUserConfig = true
                }
                printer.selectProcesses?.changeEngineData?.let { configMap.putAll(it) }
                if (needChange) {
                    device.printer?.selectProcesses?.engineData?.putAll(
                        device.printer?.selectProcesses?.changeEngineData ?: HashMap()
                    )
                    device.printer?.selectProcesses?.changeEngineData?.clear()
                    device.printer?.selectProcesses?.fileName = "$fileName.json"
                    device.printer?.selectProcesses?.showName = fileName
                }
            }

            "printer" -> {
                configMap["printer_settings_id"] = fileName
                if (printer.isUserPringConfig == true) {
                    // A custom printer's file is found by the name entry of device.customPrinter.
                    val targetFile = File("$printerDir/${device.customPrinter?.get("name")}.json")
                    if (targetFile.exists()) {
                        val map: HashMap<String, Any> = gson.fromJson(
                            targetFile.readText(),
                            object : TypeToken<HashMap<String, Any>>() {}.type
                        )
                        map.remove("name")
                        configMap.putAll(map)
                    }
                } else {
                    // A system printer inherits from its printer key, the same form used for
                    // machine file names.
                    configMap["inherits"] = buildPrinterKey(device)
                    printer.isUserPringConfig = true
                }
                configMap.putAll(printer.changePrinter)
                if (needChange) {
                    // customPrinter becomes the same map object as configMap, so the version added
                    // below also lands in it, while the list wrapping does not. The device
                    // switched to through setDeviceAndSave then reads as a custom printer.
                    val newDevice = device.copy()
                    newDevice.name = device.name
                    newDevice.id = device.id
                    newDevice.customPrinter?.clear()
                    newDevice.customPrinter = configMap
                    newDevice.printer?.printer?.putAll(device.printer?.changePrinter ?: HashMap())
                    newDevice.printer?.changePrinter?.clear()
                    setDeviceAndSave(newDevice, true)
                }
            }
        }

        // Version stamp from the local clock: two-digit year, month, day and hour joined by dots
        // without zero padding.
        configMap["version"] = SimpleDateFormat("yy.M.d.H", Locale.getDefault()).format(Date())

        // Fields whose declared type ends with "s" are stored as lists
        val finalMap = configMap.mapValues {
            // Example: a key whose type name ends in "s" holding "0.4" is written as ["0.4"];
            // values that are already lists stay as they are.
            if (fieldTypes?.get(it.key)?.type?.endsWith("s") == true && it.value !is List<*>) {
                listOf(it.value)
            } else {
                it.value
            }
        }

        // Any type other than printer and materia is written to the process folder.
        val targetDir = when (type) {
            "printer" -> printerDir
            "materia" -> materiaDir
            else -> processDir
        }
        val file = File(targetDir, "$fileName.json")
        FileUtils.createFile(file)
        val json = gson.toJson(finalMap)
        file.writeText(json)
        return file
    }

    /**
     * Loads a custom printer file as a device. The JSON map gets its own path added, and its
     * inherits value must equal the key of a printer in the current list, whose copy is returned
     * with the map as customPrinter. A missing inherits entry becomes the text "null", which no
     * key matches since every key ends in " nozzle". Any exception, or a list not yet loaded,
     * gives null.
     */
    fun readPrinterFile(file: File): DeviceTypeInfoBean? {
        try {
            val customMap: HashMap<String, Any> = gson.fromJson(
                file.readText(),
                object : TypeToken<HashMap<String, Any>>() {}.type
            )
            customMap["path"] = file.absolutePath

            val inherits = customMap["inherits"].toString()

            val printerDevice = getPrinterListFromLive()?.firstOrNull { printer ->
                inherits == buildPrinterKey(printer)
            }

            if (printerDevice != null) {
                val copyDevice = printerDevice.copy()
                copyDevice.name = printerDevice.name
                copyDevice.customPrinter = customMap
                return copyDevice
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Formats a printer key as the fixed vendor prefix, the name, the nozzle and "nozzle", leaving
     * out the prefix and its space when the name already begins with it. Example: name "K1" and
     * nozzle "0.4" give the prefix followed by " K1 0.4 nozzle".
     */
    fun buildPrinterName(name: String, nozzle: String) =
        "${if (name.startsWith("Creality")) "" else "Creality "}$name $nozzle nozzle"

    /**
     * Reads the list cache written by writePrinterList; null when no cache file exists.
     */
    fun readCloudPrinterList(): PrinterListBean? {
        val file = File(zipDir, "Creality.json")
        if (!file.exists()) return null
        return gson.fromJson(
            file.readText(),
            object : TypeToken<PrinterListBean>() {}.type
        )
    }

    /**
     * Builds a Printer for the device from the system folders: the machine file whose name
     * contains the device key is parsed, custom values are laid over it, and default filament and
     * process profiles are picked from files whose names contain the key. Every profile folder
     * path is stored on the result. Returns null when the machine folder is missing or no machine
     * file matches, because Gson returns null for null text.
     */
    fun loadPrinterSettings(name: DeviceTypeInfoBean): Printer? {
        val targetPrinterName = buildPrinterKey(name)

        val filaments = systemFilamentDir.listFiles()
            ?.filterTo(ArrayList()) { it.name.contains(targetPrinterName) } ?: ArrayList()
        val processes = systemProcessDir.listFiles()
            ?.filterTo(ArrayList()) { it.name.contains(targetPrinterName) } ?: ArrayList()

        if (!systemMachineDir.exists()) return null

        val machineFile = systemMachineDir.listFiles()?.firstOrNull { it.name.contains(targetPrinterName) }
        if (machineFile != null && !machineFile.exists()) return null

        val printer: Printer = gson.fromJson<Printer>(
            machineFile?.readText(),
            object : TypeToken<Printer>() {}.type
        ) ?: return null

        // Custom values overwrite the extruder settings first, then the printer settings
        val customPrinter = name.customPrinter
        if (customPrinter != null) {
            // A key found in the first extruder's engineData is written there and skipped for the
            // printer map. List values become a comma-joined string for printable_area, so
            // ["0x0","220x0"] gives "0x0,220x0", and otherwise their first element, or an empty
            // string for an empty list. Keys found in neither map are dropped.
            for ((keyPropName, value) in customPrinter) {
                if (printer.extruders.firstOrNull()?.engineData?.containsKey(keyPropName) == true) {
                    if (value is List<*>) {
                        printer.extruders.firstOrNull()?.engineData?.put(
                            keyPropName,
                            if (printableAreaKeys.contains(keyPropName)) {
                                value.joinToString(",")
                            } else {
                                value.firstOrNull() ?: ""
                            }
                        )
                    } else {
                        printer.extruders.firstOrNull()?.engineData?.put(keyPropName, value)
                    }
                    continue
                }
                if (printer.printer.containsKey(keyPropName)) {
                    if (value is List<*>) {
                        printer.printer[keyPropName] = if (printableAreaKeys.contains(keyPropName)) {
                            value.joinToString(",")
                        } else {
                            value.firstOrNull() ?: ""
                        }
                    } else {
                        printer.printer[keyPropName] = value
                    }
                }
            }
        }

        printer.syncDataUrl = cloudSyncFile.absolutePath

        // Name before the first @, trimmed: "PLA @K.json" gives "PLA".
        fun filamentBaseName(file: File) = (file.name.split("@").firstOrNull() ?: "").trim()

        // Filament: preferred material, then default profile, then Hyper PLA, then Generic PLA, then the first one
        val preferredMaterial = printer.extruders.firstOrNull()?.metadata?.preferredMaterial?.trim()
        var filamentFile: File? = if (!preferredMaterial.isNullOrBlank()) {
            filaments.firstOrNull { filamentBaseName(it).equals(preferredMaterial, ignoreCase = true) }
        } else {
            null
        }
        if (filamentFile == null) {
            val defaultFilamentProfile =
                (printer.extruders.firstOrNull()?.engineData?.get("default_filament_profile") as? String)?.trim()
            if (!defaultFilamentProfile.isNullOrBlank()) {
                filaments.firstOrNull {
                    filamentBaseName(it).equals(defaultFilamentProfile, ignoreCase = true)
                }?.let { filamentFile = it }
            }
        }
        // The last two fallbacks use fixed material names: first an exact match, then a prefix
        // match.
        if (filamentFile == null) {
            filaments.firstOrNull {
                filamentBaseName(it).equals("Hyper PLA", ignoreCase = true)
            }?.let { filamentFile = it }
        }
        if (filamentFile == null) {
            filaments.firstOrNull {
                filamentBaseName(it).startsWith("Generic PLA", ignoreCase = true)
            }?.let { filamentFile = it }
        }
        // When no rule matched, the first filament file in listing order is used; with no filament
        // files the parsed selection is left as it is.
        val selectFilament = filamentFile ?: filaments.firstOrNull()
        if (selectFilament != null && selectFilament.exists()) {
            val selectFilamentBean: Filament = gson.fromJson(
                selectFilament.readText(),
                object : TypeToken<Filament>() {}.type
            )
            selectFilamentBean.fileName = selectFilament.name
            printer.selectFilament = selectFilamentBean
        }

        // Process: a file starting with the preferred process name, else the first one
        var processFile: File? = processes.firstOrNull()
        // The prefix is everything before the last @, so "Standard @K" gives "Standard ", which a
        // file named "Standard @K.json" starts with; a name without @ is used whole.
        val preBeforeAt = printer.metadata.preferredProcess.substringBeforeLast("@")
        if (preBeforeAt.isNotBlank()) {
            processes.firstOrNull {
                it.name.trim().startsWith(preBeforeAt, ignoreCase = true)
            }?.let { processFile = it }
        }
        val matchedProcess = processFile
        if (matchedProcess != null && matchedProcess.exists()) {
            val processBean: Processes = gson.fromJson(
                matchedProcess.readText(),
                object : TypeToken<Processes>() {}.type
            )
            processBean.fileName = matchedProcess.name
            printer.selectProcesses = processBean
        }

        // endName keeps the key; uploadModelSlice falls back to it for printer_settings_id.
        printer.endName = targetPrinterName
        printer.systemPrinterUrl = systemMachineDir.absolutePath
        printer.systemFilamentUrl = systemFilamentDir.absolutePath
        printer.systemProcessesUrl = systemProcessDir.absolutePath
        printer.customFilamentUrl = materiaDir.absolutePath
        printer.customProcessesUrl = processDir.absolutePath
        printer.customPrinterUrl = printerDir.absolutePath
        printer.syncDataUrl = cloudSyncFile.absolutePath
        // Marked as user config whenever the device has a custom printer map, so the next
        // writeProfileFile merges the existing custom file.
        printer.isUserPringConfig = name.customPrinter != null

        return printer
    }

    /**
     * Sets device.printer only when loadPrinterSettings succeeds; otherwise the device stays as it
     * was.
     */
    fun attachPrinter(device: DeviceTypeInfoBean): Boolean {
        val printer = loadPrinterSettings(device)
        if (printer != null) {
            device.printer = printer
            return true
        }
        return false
    }

    fun deleteCloudProfile(id: String) {
        // Launching keeps the rendezvous send from suspending the caller; the init loop takes the
        // id later.
        viewModelScope.launch(Dispatchers.IO) {
            fileChannel.send(id)
        }
    }

    fun addPrinterClick(): MutableLiveData<Boolean> = addPrinterLive

    fun pendingFlag(): MutableLiveData<Boolean> = pendingLive

    /**
     * Deletes the custom printer's file, and its cloud copy when its .info file is there.
     */
    fun deleteCustomPrinter(customPrinter: HashMap<String, Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            LoadInfoFile(this@PrinterProfileViewModel, customPrinter)
        }
    }

    /**
     * Plain files of the system machine folder, or an empty list when the folder is missing.
     */
    fun listMachineFiles(): ArrayList<File> {
        val allMachines = ArrayList<File>()
        if (systemMachineDir.exists()) {
            systemMachineDir.listFiles()?.filter { it.isFile }?.let { allMachines.addAll(it) }
        }
        return allMachines
    }

    /**
     * The custom map is merged into the current printer's change map and saved as a printer
     * profile named by its name entry; without a current printer nothing happens.
     */
    fun uploadCustomPrinter(customPrinter: HashMap<String, Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            val printer = device.printer ?: return@launch
            printer.changePrinter.putAll(customPrinter)
            saveAndUploadProfile(customPrinter["name"]?.toString() ?: "", "printer", printer, true)
        }
    }

    /**
     * Replaces cloudSyncData with the file's contents and returns them; when the file is absent,
     * null is returned and cloudSyncData keeps its value.
     */
    fun loadCloudSyncData(): CloudSyncDataBean? {
        return if (cloudSyncFile.exists()) {
            gson.fromJson<CloudSyncDataBean>(
                cloudSyncFile.readText(),
                object : TypeToken<CloudSyncDataBean>() {}.type
            ).also {
                cloudSyncData = it
            }
        } else null
    }

    /**
     * Drops the first machine entry with this name, rewrites the whole sync file, and signals
     * printerLiveData through postValue so it works from any thread.
     */
    fun removeSyncEntry(name: String) {
        cloudSyncData?.machines?.firstOrNull { it.machine == name }?.let { info ->
            cloudSyncData?.machines?.remove(info)
        }

        FileUtils.createFile(cloudSyncFile)
        cloudSyncFile.writeText(gson.toJson(cloudSyncData))
        printerLiveData.postValue(true)
    }

    /**
     * Reads every custom printer file through readPrinterFile, dropping those it cannot resolve,
     * and takes each version from the sibling .info file; without one the version stays null.
     */
    fun listPrinterDevices(): ArrayList<DeviceTypeInfoBean> {
        val printerFiles = ArrayList<File>()
        if (printerDir.exists()) {
            printerFiles.addAll(printerDir.listFiles()?.filter { it.isFile } ?: ArrayList())
        }
        val devices = ArrayList<DeviceTypeInfoBean>()
        for (file in printerFiles) {
            val deviceTypeInfoBean = readPrinterFile(file)
            deviceTypeInfoBean?.version = null
            val infoFile = File(file.absolutePath + ".info")
            if (infoFile.exists()) {
                val bean: CPDataBean? = gson.fromJson(
                    infoFile.readText(),
                    object : TypeToken<CPDataBean>() {}.type
                )
                deviceTypeInfoBean?.version = bean?.version
            }
            if (deviceTypeInfoBean != null) {
                devices.add(deviceTypeInfoBean)
            }
        }
        // Devices without a version come first, the rest by descending version
        devices.sortWith(Comparator { first, second ->
            val firstVersion = first.version
            val secondVersion = second.version
            when {
                firstVersion.isNullOrBlank() && secondVersion.isNullOrBlank() -> 0
                firstVersion.isNullOrBlank() -> -1
                secondVersion.isNullOrBlank() -> 1
                else -> secondVersion.compareTo(firstVersion)
            }
        })
        return devices
    }

    /**
     * Compares the new list with the cache by internal name and first nozzle diameter. A printer
     * missing from the cache, or cached but without its machine file, is downloaded as new; one
     * whose engineVersion or version differs is downloaded as an update, which deletes its old
     * system files first. Downloads run concurrently, and the cache is rewritten only when at
     * least one was needed. The result is null without a cache, otherwise whether anything was
     * downloaded.
     */
    private fun diffPrinterList(newList: PrinterListBean): Deferred<Boolean?> =
        viewModelScope.async(Dispatchers.IO) {
            val listJob = ArrayList<Deferred<Int>>()
            val finishedCount = AtomicInteger(0)
            val oldDeviceList: PrinterListBean = readCloudPrinterList() ?: return@async null
            var needUpdate = false
            for (printer in newList.printerList) {
                var oldPrinter = oldDeviceList.printerList.firstOrNull {
                    it.internalName == printer.internalName &&
                        it.nozzleDiameter?.firstOrNull() == printer.nozzleDiameter?.firstOrNull()
                }
                if (oldPrinter != null) {
                    if (!File(systemMachineDir, "${buildPrinterKey(printer)}.json").exists()) {
                        oldPrinter = null
                    }
                }
                if (oldPrinter == null) {
                    listJob.add(
                        async {
                            downloadDeviceZip(false, printer)
                            finishedCount.incrementAndGet()
                        }
                    )
                    if (!needUpdate) {
                        needUpdate = true
                    }
                } else if (oldPrinter.engineVersion != printer.engineVersion || oldPrinter.version != printer.version) {
                    listJob.add(
                        async {
                            downloadDeviceZip(true, printer)
                            finishedCount.incrementAndGet()
                        }
                    )
                    if (!needUpdate) {
                        needUpdate = true
                    }
                }
            }
            listJob.awaitAll()
            if (needUpdate) writePrinterList(newList)
            needUpdate
        }

    /**
     * Compares cloud records with local .info records by id: unknown ids are downloaded, ids with
     * a different version are downloaded again over the old file, and local records whose id is
     * absent from the cloud list lose both their profile and .info files.
     */
    private fun syncCloudList(newList: List<CPDataBean>): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val currentPrinters = listCloudData()
            val remainingPrinters = ArrayList<CPDataBean>()
            remainingPrinters.addAll(currentPrinters)
            val jobs = ArrayList<Deferred<Unit>>()

            newList.forEach { newPrinter ->
                val existingPrinter = currentPrinters.firstOrNull { it.id == newPrinter.id }
                if (existingPrinter == null) {
                    jobs.add(async { downloadAndSaveProfile(false, newPrinter) })
                } else {
                    remainingPrinters.remove(existingPrinter)
                    if (existingPrinter.version != newPrinter.version) {
                        jobs.add(async { downloadAndSaveProfile(true, newPrinter, existingPrinter.filePath) })
                    }
                }
            }

            // Stale entries are deleted while the downloads started above may still be running;
            // awaitAll then waits for those downloads.
            if (remainingPrinters.isNotEmpty()) {
                remainingPrinters.forEach { printer ->
                    FileUtils.deleteFile(printer.filePath)
                    FileUtils.deleteFile(printer.filePath + ".info")
                }
            }
            jobs.awaitAll()
        }

    /**
     * Downloads one cloud profile into userDir/type/id, renames it to its JSON name entry plus
     * .json, and writes the .info beside the final path. With isUpdate the old file and its .info
     * are removed first, even if the new download then fails. Only a 0 result from the download
     * counts as success; any other value writes no .info.
     */
    private suspend fun downloadAndSaveProfile(
        isUpdate: Boolean,
        bean: CPDataBean,
        oldPath: String? = null
    ) {
        if (isUpdate) {
            FileUtils.deleteFile(oldPath)
            FileUtils.deleteFile(oldPath + ".info")
        }
        val savePath = "${userDir.absolutePath}/${bean.type}/${bean.id}"
        // A type or id that resolves outside the user folder stops the call before any download.
        if (!isInsideDir(userDir, File(savePath))) return
        if (ZipDownloader.instance.downloadFile(savePath, bean.zipUrl) == 0) {
            val file = File(savePath)
            try {
                val map: Map<*, *> = gson.fromJson(
                    file.readText(),
                    object : TypeToken<Map<*, *>>() {}.type
                )
                val name = "${map["name"]}.json"
                val parentDir = file.parentFile ?: throw IllegalStateException("No parent directory")
                // The new name must resolve to a file directly inside the same folder; a name
                // entry containing "../" throws, and the catch keeps the file under its id.
                if (File(parentDir, name).canonicalFile.parentFile?.canonicalPath != parentDir.canonicalPath) {
                    throw IllegalArgumentException("Invalid profile name")
                }
                val renamed = FileUtils.rename(file, name)
                // If the rename fails the file keeps its id name, and that path is what the .info
                // records.
                bean.filePath = if (renamed) {
                    file.parent + File.separator + name
                } else {
                    file.absolutePath
                }
                LogUtils.e("123", "$name++++++isUpdate=====$isUpdate+++++++boolean+++$renamed")
            } catch (e: Exception) {
                bean.filePath = file.absolutePath
            }
            writeInfoFile(bean)
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so base "/d/user" accepts
     * "/d/user/process/7" but rejects "/d/user2/x" and the base itself.
     */
    private fun isInsideDir(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        return target.canonicalPath.startsWith(basePath + File.separator)
    }

    /**
     * Collects every .info record from the process, materia and printer user folders, in that
     * order.
     */
    private fun listCloudData(): List<CPDataBean> = ArrayList<CPDataBean>().apply {
        val processDir = File(userDir.absolutePath + "/process")
        val materiaDir = File(userDir.absolutePath + "/materia")
        val printerDir = File(userDir.absolutePath + "/printer")
        loadInfoFiles(this, processDir)
        loadInfoFiles(this, materiaDir)
        loadInfoFiles(this, printerDir)
    }

    /**
     * Each .info file is parsed as a CPDataBean; a missing folder adds nothing.
     */
    private fun loadInfoFiles(list: MutableList<CPDataBean>, directory: File) {
        val existingDir = directory.takeIf { it.exists() } ?: return
        existingDir.listFiles()?.filter { it.isFile && it.name.endsWith(".info") }
            ?.forEach { file ->
                list.add(
                    gson.fromJson(
                        file.readText(),
                        object : TypeToken<CPDataBean>() {}.type
                    )
                )
            }
    }

    /**
     * Downloads a printer package into the system folder under the name taken from its URL, then
     * unzips it in viewModelScope. When unzipping reports 100, an update first deletes the
     * printer's old system files, then the unpacked folder is copied in and both the folder and
     * the zip are removed. A failed download returns without touching existing files.
     */
    private suspend fun downloadDeviceZip(isUpdate: Boolean, bean: DeviceTypeInfoBean) {
        val fileName = ZipDownloader.instance.extractFileName(bean.zipUrl)
        val savePath = "$zipDir/system/$fileName"
        if (ZipDownloader.instance.downloadFile(savePath, bean.zipUrl) != 0) return
        val file = File(savePath)
        val unzipJob = ZipArchiveHelper.unzipFile(file, viewModelScope) { progress: Int, realFoldName: String ->
            if (progress == 100) {
                if (isUpdate) {
                    deleteDeviceFiles(bean)
                }
                copyPrinterFiles(realFoldName, bean)
                FileUtils.deleteDir(realFoldName)
                FileUtils.deleteFile(file)
            }
        }
        // Waits for the unzip job when one was returned, so callers that await this see the copied
        // files.
        unzipJob?.join()
    }

    /**
     * Deletes every system machine, filament and process file whose name contains the printer key.
     */
    fun deleteDeviceFiles(bean: DeviceTypeInfoBean) {
        fun deleteMatchingFiles(key: String, directory: File) {
            if (directory.exists()) {
                directory.listFiles()?.forEach {
                    if (it.name.contains(key)) {
                        FileUtils.deleteFile(it)
                    }
                }
            }
        }

        val targetPrinterName = buildPrinterName(
            bean.name ?: "",
            bean.nozzleDiameter?.firstOrNull() ?: ""
        )
        deleteMatchingFiles(targetPrinterName, systemMachineDir)
        deleteMatchingFiles(targetPrinterName, systemFilamentDir)
        deleteMatchingFiles(targetPrinterName, systemProcessDir)
    }

    /**
     * Stores the triple as JSON in choose.abc under zipDir, replacing any earlier file;
     * restoreChooseState reads it back.
     */
    fun saveChooseState(
        changePrinter: HashMap<String, Any>,
        selectFilament: Filament,
        selectProcesses: Processes
    ) {
        val state = Triple(changePrinter, selectFilament, selectProcesses)
        val file = File(zipDir, "choose.abc")
        if (file.exists()) {
            file.delete()
        }
        file.writeText(gson.toJson(state))
    }

    /**
     * Overwrites the cache that readCloudPrinterList and diffPrinterList read.
     */
    private fun writePrinterList(listBean: PrinterListBean) {
        File(zipDir, "Creality.json").writeText(gson.toJson(listBean))
    }

    /**
     * Records the current machine in the sync data and writes the whole file: a custom printer by
     * its name entry, a system printer by its key.
     */
    fun updateSyncData(device: DeviceTypeInfoBean) {
        if (cloudSyncData == null) cloudSyncData = CloudSyncDataBean()
        if (device.customPrinter != null) {
            cloudSyncData?.currentMachine = device.customPrinter?.get("name")?.toString() ?: ""
        } else {
            cloudSyncData?.currentMachine = buildPrinterKey(device)
            // A system printer gets one machine entry, added on first selection with its filament
            // and process base names; an existing entry is not updated.
            val syncMachineBean = cloudSyncData?.machines?.firstOrNull { it.machine == cloudSyncData?.currentMachine }
            if (syncMachineBean == null) {
                cloudSyncData?.machines?.add(
                    CloudSyncDataBean.SyncMachineBean(
                        filament = device.printer?.selectFilament?.fileName?.substringBeforeLast(".json") ?: "",
                        machine = cloudSyncData?.currentMachine ?: "",
                        process = device.printer?.selectProcesses?.fileName?.substringBeforeLast(".json") ?: ""
                    )
                )
            }
        }
        FileUtils.createFile(cloudSyncFile)
        cloudSyncFile.writeText(gson.toJson(cloudSyncData))
    }

    /**
     * Rewrites an already uploaded user profile in place with its pending changes and uploads it
     * again under its stored cloud id. It acts only when both the profile file and its .info
     * exist; otherwise it returns after the optional device.printer update. Unlike
     * writeProfileFile, the name and inherits fields are left alone and the selection keeps its
     * file name.
     */
    fun updateProfile(type: String, printer: Printer, needChange: Boolean) {
        if (needChange) {
            device.printer = printer
        }

        var profileFile: File? = null
        var cpDataBean: CPDataBean? = null
        var configMap = HashMap<String, Any>()
        when (type) {
            "materia" -> {
                val targetFile = File("$materiaDir/${device.printer?.selectFilament?.showName}.json")
                profileFile = targetFile
                val infoFile = File("$materiaDir/${device.printer?.selectFilament?.showName}.json.info")
                if (targetFile.exists() && infoFile.exists()) {
                    cpDataBean = gson.fromJson(infoFile.readText(), object : TypeToken<CPDataBean>() {}.type)
                    configMap = gson.fromJson(
                        targetFile.readText(),
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    printer.selectFilament?.changeEngineData?.let { configMap.putAll(it) }
                    if (needChange) {
                        device.printer?.selectFilament?.engineData?.putAll(
                            device.printer?.selectFilament?.changeEngineData ?: HashMap()
                        )
                        device.printer?.selectFilament?.changeEngineData?.clear()
                    }
                }
            }

            "process" -> {
                val targetFile = File("$processDir/${device.printer?.selectProcesses?.showName}.json")
                profileFile = targetFile
                val infoFile = File("$processDir/${device.printer?.selectProcesses?.showName}.json.info")
                if (targetFile.exists() && infoFile.exists()) {
                    cpDataBean = gson.fromJson(infoFile.readText(), object : TypeToken<CPDataBean>() {}.type)
                    configMap = gson.fromJson(
                        targetFile.readText(),
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    printer.selectProcesses?.changeEngineData?.let { configMap.putAll(it) }
                    if (needChange) {
                        device.printer?.selectProcesses?.engineData?.putAll(
                            device.printer?.selectProcesses?.changeEngineData ?: HashMap()
                        )
                        device.printer?.selectProcesses?.changeEngineData?.clear()
                    }
                }
            }

            "printer" -> {
                val targetFile = File("$printerDir/${device.customPrinter?.get("name")}.json")
                profileFile = targetFile
                val infoFile = File("$printerDir/${device.customPrinter?.get("name")}.json.info")
                if (targetFile.exists() && infoFile.exists()) {
                    cpDataBean = gson.fromJson(infoFile.readText(), object : TypeToken<CPDataBean>() {}.type)
                    configMap = gson.fromJson(
                        targetFile.readText(),
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    )
                    configMap.putAll(printer.changePrinter)
                    if (needChange) {
                        device.printer?.printer?.putAll(device.printer?.changePrinter ?: HashMap())
                        device.printer?.changePrinter?.clear()
                    }
                }
            }
        }

        // cpDataBean is set only when both files were found, which also covers an unknown type.
        if (cpDataBean == null) return

        configMap["version"] = SimpleDateFormat("yy.M.d.H", Locale.getDefault()).format(Date())

        val finalMap = configMap.mapValues {
            if (fieldTypes?.get(it.key)?.type?.endsWith("s") == true && it.value !is List<*>) {
                listOf(it.value)
            } else {
                it.value
            }
        }
        profileFile?.writeText(gson.toJson(finalMap))

        // viewModelScope runs on the Main dispatcher by default, so the final step can set
        // modelLoadedFlag directly.
        viewModelScope.launch {
            val response = apiService.fetchUploadById(cpDataBean?.id ?: "") ?: return@launch
            val result = response.result ?: return@launch
            val uploadPolicy = result.uploadPolicy
            val params = linkedMapOf(
                "OSSAccessKeyId" to uploadPolicy.oSSAccessKeyId,
                "Signature" to uploadPolicy.signature,
                "Policy" to uploadPolicy.policy,
                "Key" to uploadPolicy.key,
                "Callback" to uploadPolicy.callback,
            )
            val uploadFile = profileFile ?: return@launch
            if (uploader.uploadFile(uploadPolicy.host, params, uploadFile)) {
                writeInfoFile(
                    CPDataBean(
                        id = response.result?.id ?: "",
                        lastModifyTime = response.result?.lastModifyTime ?: 0L,
                        type = type,
                        version = response.result?.version ?: "",
                        filePath = uploadFile.absolutePath
                    )
                )
                if (type == "printer") {
                    _modelLoadedFlag.value = true
                }
            }
        }
    }

    fun getDeviceType(): Int = device.type

    /**
     * Writes the record beside its profile, at filePath plus ".info", replacing any earlier
     * record.
     */
    private fun writeInfoFile(bean: CPDataBean) {
        val absolutePath = bean.filePath ?: ""
        val file = File("$absolutePath.info")
        file.writeText(gson.toJson(bean))
    }

    fun setFieldTypes(map: HashMap<String, MachineCommonBean>?) {
        fieldTypes = map
    }

    /**
     * Builds the slice request from the device without its Printer plus one model entry holding
     * merged key-value parameters and the selected material. The JSON is uploaded through
     * requestSliceUrl, and the returned key goes with the transforms to uploadSliceProfile, whose
     * result arrives in SliceResultCallback. Nothing is sent when the parameter upload fails.
     */
    fun uploadModelSlice(boxSize: FloatArray, transformMatList: ArrayList<ModelMatrixInfoBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            val deviceParam = device.copy()
            deviceParam.name = device.name
            deviceParam.type = device.type
            // Dropping the Printer keeps only device fields in the serialized printer object.
            deviceParam.printer = null
            // The custom name is read before customPrinter on the copy is cleared.
            val customName = device.customPrinter?.get("name")
            deviceParam.customPrinter?.clear()

            val jsonObject = JsonObject()
            val deviceJson = gson.toJsonTree(deviceParam)
            if (deviceJson.isJsonObject) {
                deviceJson.asJsonObject.addProperty("printerIntName", deviceParam.internalName)
            }
            jsonObject.add("printer", deviceJson)
            val models = JsonArray()

            // Maps are layered with +, later ones winning: printer settings, extruder settings,
            // printer changes, filament settings and changes, then process settings and changes.
            // Without a current printer the result is null and kvParams is serialized as JSON
            // null.
            val mergedKVParams: Map<String, Any>? = device.printer?.printer
                ?.let { kvParams -> kvParams + (device.printer?.extruders?.firstOrNull()?.engineData ?: HashMap()) }
                ?.let { it + (device.printer?.changePrinter ?: HashMap()) }
                ?.let { it + (device.printer?.selectFilament?.engineData ?: HashMap()) }
                ?.let { it + (device.printer?.selectFilament?.changeEngineData ?: HashMap()) }
                ?.let { it + (device.printer?.selectProcesses?.engineData ?: HashMap()) }
                ?.let { it + (device.printer?.selectProcesses?.changeEngineData ?: HashMap()) }

            @Suppress("UNCHECKED_CAST")
            val editableParams = mergedKVParams as? LinkedHashMap<String, Any>

            // Each id field is added only when the merged settings lack it.
            if (mergedKVParams != null && !mergedKVParams.containsKey("printer_model")) {
                val prefix = if (device.name?.startsWith("Creality") == true) "" else "Creality "
                editableParams?.put("printer_model", prefix + device.name)
            }
            if (mergedKVParams != null && !mergedKVParams.containsKey("printer_settings_id")) {
                // A custom printer is named by its own name entry, a system printer by the key
                // kept in endName.
                if (customName != null) {
                    editableParams?.put("printer_settings_id", customName)
                } else {
                    editableParams?.put("printer_settings_id", device.printer?.endName ?: "")
                }
            }
            // Filament and process ids prefer the display name and fall back to the file name
            // without .json.
            if (mergedKVParams != null && !mergedKVParams.containsKey("filament_settings_id")) {
                val filamentShowName = device.printer?.selectFilament?.showName ?: ""
                if (filamentShowName.isNotBlank()) {
                    editableParams?.put("filament_settings_id", filamentShowName)
                } else {
                    editableParams?.put(
                        "filament_settings_id",
                        device.printer?.selectFilament?.fileName?.substringBeforeLast(".json") ?: ""
                    )
                }
            }
            if (mergedKVParams != null && !mergedKVParams.containsKey("print_settings_id")) {
                val processShowName = device.printer?.selectProcesses?.showName ?: ""
                if (processShowName.isNotBlank()) {
                    editableParams?.put("print_settings_id", processShowName)
                } else {
                    editableParams?.put(
                        "print_settings_id",
                        device.printer?.selectProcesses?.fileName?.substringBeforeLast(".json") ?: ""
                    )
                }
            }

            val modelJson = JsonObject()
            // Lists are reduced to their first value and blank strings are dropped
            val kvParams = mergedKVParams
                ?.mapValues { (_, value) ->
                    if (value is List<*>) value.firstOrNull() ?: "" else value
                }
                ?.filterValues { !(it is String && it.isBlank()) }
            // An empty list first becomes an empty string and the blank filter then drops it, so
            // such keys are left out of kvParams.
            modelJson.add("kvParams", gson.toJsonTree(kvParams))

            val materials = JsonArray()
            val material = JsonObject()
            // The material name prefers the selection's display name and falls back to its
            // metadata name.
            val selectedShowName = device.printer?.selectFilament?.showName
            material.addProperty(
                "name",
                if (!selectedShowName.isNullOrBlank()) {
                    device.printer?.selectFilament?.showName
                } else {
                    device.printer?.selectFilament?.metadata?.name
                }
            )
            material.addProperty("id", device.printer?.selectFilament?.metadata?.id)
            material.addProperty("diameter", device.nozzleDiameter?.firstOrNull())
            materials.add(material)
            modelJson.add("material", materials)
            models.add(modelJson)
            jsonObject.add("models", models)

            val jsonString = gson.toJson(jsonObject)
            val json = requestSliceUrl(jsonString) ?: return@launch
            // The uploaded object key, not the JSON text, is passed on.
            apiService.uploadSliceProfile(
                device.internalName,
                device.engineVersion,
                device.nozzleDiameter ?: ArrayList(),
                transformMatList,
                json,
                customName?.toString(),
                SliceResultCallback(this@PrinterProfileViewModel)
            )
        }
    }

    /**
     * Fetches the user's cloud profile records and syncs them; an empty or failed fetch skips
     * syncCloudList, so no local profile is deleted.
     */
    private fun syncPrinterFromCloud(): Job = viewModelScope.launch(Dispatchers.IO) {
        val list = getCloudSliceUtil().fetchCpData()?.result?.list ?: ArrayList()
        if (list.isNotEmpty()) {
            syncCloudList(list).join()
        }
    }

    /**
     * coroutineScope gives the upload a child scope, so this returns only after the upload
     * finishes, and a failure inside it propagates here.
     */
    suspend fun requestSliceUrl(json: String): String? = coroutineScope {
        SliceParamsUploadCoroutine(json, this@PrinterProfileViewModel)(this)
    }

    fun getCloudSliceUtil(): CloudSliceRepository = apiService

    /**
     * Null while the list LiveData holds anything other than a Success.
     */
    fun getPrinterListFromLive(): List<DeviceTypeInfoBean>? {
        @Suppress("UNCHECKED_CAST")
        return (printerListLive.value as? NetLiveData.Success<PrinterListBean>)?.data?.printerList
    }

    fun notifyPrinterChanged() {
        printerChangedLiveData.value = true
    }

    companion object

/**
 * Subclassing TypeToken captures the generic type argument so Gson can read it at runtime.
 */
class CPDataBeanTypeToken : TypeToken<CPDataBean>()
class StringMapTypeToken : TypeToken<HashMap<String, Any>>()

    class PrinterTypeToken : TypeToken<Printer>()
    /**
     * Turns the slice service result into a printerListFlow value: a null or empty list is an
     * Error, a list where no entry has results is a success, and otherwise the results are kept in
     * speedTestSliceResults and reported with a false flag.
     */
    inner class SliceResultCallback(private val viewModel: PrinterProfileViewModel) : ResultCallback2<CommonListBean<SliceResultInfoBean>?> {
        override fun onSuccess(t: CommonListBean<SliceResultInfoBean>?) {
            val data = t?.list
            if (!data.isNullOrEmpty()) {
                // Success means no entry carries a non-empty inner list.
                val first = data.firstOrNull { !it.list.isNullOrEmpty() }
                if (null == first) {
                    val thumbnailIds = mutableListOf<String?>()
                    data.forEach {
                        if (!thumbnailIds.contains(it.modelId)) {
                            thumbnailIds.add(it.modelId)
                        }
                    }
                    // userInfo must be set before a successful slice arrives, since it is read
                    // with !!.
                    EventBus.getDefault().post(SliceActionEvent().apply { groupId = viewModel.userInfo!!.groupId })
                    // The second value is the model id only when exactly one distinct id was seen:
                    // ids a, a give "a" and ids a, b give null.
                    viewModel._printerListFlow.setValue(NetLiveData.Success(Pair(true, thumbnailIds.firstOrNull().takeIf { thumbnailIds.size == 1 })))
                    LogUtils.e("Model_slice_step_11_success_")
                } else {
                    viewModel.speedTestSliceResults = data
                    viewModel._printerListFlow.setValue(NetLiveData.Success(Pair(false, null)))
                    LogUtils.e("Model_slice_step_11_error_")
                }
            } else {
                // An empty or null list is reported as an Error with code 0.
                viewModel._printerListFlow.setValue(NetLiveData.Error(Throwable("error"), 0, ""))
            }
        }

        /**
         * LiveData.setValue must run on the main thread, so both callbacks rely on being invoked
         * there.
         */
        override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
            viewModel._printerListFlow.setValue(NetLiveData.Error(throwable, code, msg))
            LogUtils.e("Model_slice_step_12_error__${code}_${msg ?: ""}")
        }
    }

    class CPDataBeanTypeToken2 : TypeToken<CPDataBean>()
    /**
     * Uploads the slice JSON as a file named by its MD5 and returns its storage key, or null when
     * the upload does not end with status 200.
     */
    class SliceParamsUploadCoroutine(private val json: String, private val viewModel: PrinterProfileViewModel) {
        suspend operator fun invoke(scope: CoroutineScope): String? {
            val tempDir = FileUtils.getCacheDir(BaseApplication.appContext, "zip")
            val file = File(tempDir, FileMd5Utils.md5Text(json) + ".json")
            file.writeText(json)
            val aliYunManager = viewModel.settingService.fetchModels()
            // awaitFirst suspends until the upload info stream emits its first item.
            val asyncOssInfoLoader = viewModel.settingService.getOssInfo().awaitFirst()
            val objectKey = "sliceParams/orca/${file.name}"
            val async = scope.async {
                ResumableUploadCoroutine(
                    aliYun = aliYunManager,
                    fileKey = objectKey,
                    oss = asyncOssInfoLoader,
                    upLoadFile = file,
                ).invoke()
            }
            val await = async.await()
            // The temporary file is deleted only on success; a failed upload leaves it in the
            // cache folder.
            return if (null != await && await.statusCode == 200) {
                FileUtils.deleteFile(file)
                objectKey
            } else null
        }


        /**
         * Runs a resumable upload of one file to the bucket named in the upload info, logging
         * progress through logUploadProgress.
         */
        class ResumableUploadCoroutine(
            private val aliYun: OssUploadManager?,
            private val fileKey: String,
            private val oss: OssInfoBean?,
            private val upLoadFile: File,
        ) {
            operator fun invoke(): ResumableUploadResult? {
                val uploadResumable = aliYun?.uploadResumable(fileKey = fileKey, bucketName = oss?.info?.file?.bucket ?: "", filePath = upLoadFile.absolutePath, fileName = upLoadFile.name) { request, progress, maxSize ->
                    logUploadProgress(oss = oss, fileKey = fileKey, upLoadFile = upLoadFile, remoteRequest = request, progress = progress, maxSize = maxSize)
                }
                LogUtils.e("statusCode", uploadResumable?.statusCode)
                // Any status other than 200, or a missing manager, gives null.
                return if (null != uploadResumable && uploadResumable.statusCode == 200) {
                    uploadResumable
                } else null
            }

            fun logUploadProgress(oss: OssInfoBean?, fileKey: String?, upLoadFile: File, remoteRequest: Any?, progress: Long, maxSize: Long) {
                val decimal = BigDecimal.valueOf(progress).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(maxSize), 2, RoundingMode.HALF_EVEN).toDouble()
                LogUtils.e("ChooseFileUtil", "bucket======${oss?.info?.file?.bucket}")
                LogUtils.e("ChooseFileUtil", "fileKey====$fileKey" + "文件" + upLoadFile.name + "上传进度" + decimal)
            }

        }
    }

    class CPDataBeanTypeToken3 : TypeToken<CPDataBean>()
    class FilamentTypeToken : TypeToken<Filament>()
    class StringMapTypeToken2 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken3 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken4 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken5 : TypeToken<HashMap<String, Any>>()
    class StringMapTypeToken6 : TypeToken<HashMap<String, Any>>()
    class CPDataBeanTypeToken4 : TypeToken<CPDataBean>()
    class ProcessesTypeToken : TypeToken<Processes>()
    /**
     * Writes up to three profiles without changing the device, requests upload policies for all of
     * them in one batch by MD5 and type, then uploads each file matched to its batch entry by type
     * and writes its .info on success. A null name skips that profile, while a blank one is still
     * written.
     */
    inner class SliceFileUploadTask(
        private val printName: String?,
        private val printer: Printer,
        private val filamentName: String?,
        private val processesName: String?,
    ) {
        suspend operator fun invoke() {
            val list = ArrayList<HashMap<String, String?>>()
            var printerFile: File? = null
            var materiaFile: File? = null
            var processFile: File? = null
            if (printName != null) {
                // With needChange false the selections keep their pending changes, though
                // writeProfileFile still marks a system-based selection as user config.
                printerFile = writeProfileFile(printName, "printer", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "printer")
                }
            }
            if (filamentName != null) {
                materiaFile = writeProfileFile(filamentName, "materia", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "materia")
                }
            }
            if (processesName != null) {
                processFile = writeProfileFile(processesName, "process", printer, false).apply {
                    list += hashMapOf("md5" to FileMd5Utils.md5(this), "type" to "process")
                }
            }
            // A failed batch request or a missing batch list ends the task with the files written
            // locally but not uploaded.
            val result = apiService.uploadBatch(batch = list)?.result ?: return
            val batch = result.batch ?: return
            batch.forEach {
                // An entry of any type other than printer or materia is matched to the process
                // file.
                val uploadFile = when (it.type) {
                    "printer" -> {
                        printerFile
                    }

                    "materia" -> {
                        materiaFile
                    }

                    else -> {
                        processFile
                    }
                }
                // An entry whose file was not written in this task is skipped.
                if (uploadFile != null && uploader.uploadFile(
                        url = it.uploadPolicy.host,
                        postParams = linkedMapOf(
                            "OSSAccessKeyId" to it.uploadPolicy.oSSAccessKeyId,
                            "Signature" to it.uploadPolicy.signature,
                            "Policy" to it.uploadPolicy.policy,
                            "Key" to it.uploadPolicy.key,
                            "Callback" to it.uploadPolicy.callback,
                        ),
                        file = uploadFile,
                    )
                ) {
                    writeInfoFile(
                        CPDataBean(
                            id = it.id,
                            lastModifyTime = it.lastModifyTime,
                            type = it.type,
                            version = it.version,
                            filePath = uploadFile.absolutePath,
                        ),
                    )
                }
            }
        }
    }
}
