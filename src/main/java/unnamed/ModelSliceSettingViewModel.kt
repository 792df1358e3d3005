/*
 * Holds the state behind a slicing-settings screen: the selected printer, the current slice
 * profile, its mode level and its parameter ranges, each exposed to the UI as a private mutable
 * LiveData with a public view. Start-up runs through preLoadData, which loads materials and then
 * restores a profile saved in shared preferences under a per-user key, switches to the device
 * named by internalName, or falls back to fetchLocalProfile. Device and material changes flow
 * through applyDeviceAndMaterial and resetDeviceParams into applyProfile, which sets
 * selectedDevice, fixes the material and replaces currentProfile. It then either publishes the
 * profile at once or first reloads the device's parameter ranges. startSlice fills in missing
 * parameters, submits the task for modelInfo's group and reports success, per-model failures or
 * errors through sliceResultLive. Most callbacks set LiveData values directly, which LiveData
 * allows only on the main thread.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.Loading
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.baselibrary.events.SliceActionEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Also implements DeviceModelController, so the overridden setCurrentDevice, getCurrentDevice and
 * resetDevice are the hooks other code uses to read or change the selected printer.
 */
class ModelSliceSettingViewModel : ViewModel(), DeviceModelController{

    /** 模型切片结果 */
    var sliceResults: ArrayList<SliceResultInfoBean>? = null
    /** 模型信息 */
    var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null
    /**
     * When non-blank and different from the saved profile's device, preLoadData selects the first
     * listed device with this internalName whose engine supports slicing, instead of restoring the
     * saved profile.
     */
    var internalName:String? = null
    /**
     * Copied from the profile's material on each applyProfile; null for device types where
     * applyProfile clears the material.
     */
    var currentMaterial: MaterialBean? = null

    /**
     * Cloned snapshot of the profile parameters taken by applyParams; resetDevice clears it, and
     * resetDeviceParams asks applyProfile to reapply params only while it is null.
     */
    var parameterBackup:SliceParamGroupBean? = null
    /**
     * 本地配置存储 key 前缀
     * */
    val profileKeyPrefix = "Key_Devices_Profile"

    /**
     * Every remote load and save in this class goes through this one instance, and cancelSlice
     * clears its disposables.
     */
    val sliceRepository = CloudSliceRepository()

    /**
     * When non-blank and contained in the id list passed to onIdsChanged, clearLocalProfileEvent
     * is invoked.
     */
    var localProfileId = ""
    var hasPendingSlice:Boolean = false
    /** Set to have the profile page scroll to the support settings on the next profile switch. */
    var isLocateSupport = false
    /**
     * Passed to the last-usage and recommended-profile lookups as filter ids.
     */
    var filterIds: Array<String> = emptyArray()
    /**
     * Backing value for getCurrentDevice; it starts as an empty DeviceTypeInfoBean until
     * preLoadData, applyProfile or a reset picks a device.
     */
    private var selectedDevice:DeviceTypeInfoBean = DeviceTypeInfoBean()

    /**
     * Run by onIdsChanged; the safe call skips it while it is null.
     */
    private var clearLocalProfileEvent:(() -> Unit)? = null


    /**
     * Sets the mode back to 1 and drops the parameter backup, then picks a material to keep. It
     * keeps none without a device or for DLP devices. Otherwise it keeps the profile's material,
     * which for the device matched by isCr100Device survives only if it is in the filtered
     * materialList. applyDeviceAndMaterial then fetches the last-used profile asynchronously,
     * while resetDeviceParams applies a default profile at once, so the default shows first and
     * the fetched one may replace it later.
     */
    override fun resetDevice(hasDevice:Boolean) {
        currentLevel = 1
        parameterBackup = null
        val material = if(hasDevice) {
            val device = getCurrentDevice()
            if (device.type == SliceType.DLP.v)
                null
            else {
                currentProfile.parameter?.material?.let {
                    if (!isCr100Device() || it in materialList) it else null
                }
            }
        } else null
        applyDeviceAndMaterial(if (hasDevice) getCurrentDevice() else null, material, changeDevice = hasDevice)

        resetDeviceParams()
    }

    /**
     * Publishes the new id list; when the current profile's id is in it, resetDevice(false) runs,
     * so the last-usage lookup gets a null printer and material.
     */
    fun onIdsChanged(ids: List<String>) {
        idListLive.value = ids

        // 判断是否是本地文件已经删除
        if (localProfileId.isNotBlank() && ids.contains(localProfileId)) {
            clearLocalProfileEvent?.invoke()
        }
        // 判断是否是已经选中参数已经删除
        if (currentProfile.id.isNotBlank() && ids.contains(currentProfile.id)) {
            resetDevice(false)
        }
    }

    fun updateParamString(params: String) {
        paramStringLive.value = params
    }

    /**
     * 打开界面后，预先加载数据
     * */
    fun preLoadData() {
        LogUtils.e("ModelSliceSettingActivity preLoadData()")
        // Materials are loaded first because the restore paths below call findDefaultMaterial and
        // compare against the material list; a load failure only sets submitLive to false.
        sliceRepository.loadAllMaterials(object : ResultCallback2<Boolean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                submitLive.value = false
            }

            override fun onSuccess(t: Boolean?) {
                // 加载上次保存的profile
                val json:String? = SharePreferenceUtils(BaseApplication.appContext!!,buildProfileKey(),"").value
                var ret:SliceProfileBean? = null
                if (!json.isNullOrEmpty()) {
                    // 直接解析
                    ret = try {
                        Gson().fromJson(json, SliceProfileBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
                // run is inline, so the return inside exits onSuccess itself and skips the
                // saved-profile restore once the requested device has been applied.
                run {
                    if (!internalName.isNullOrBlank() && ret?.parameter?.device?.internalName != internalName) {
                        val device = DeviceTypeManager.getDeviceTypeResult().list.firstOrNull {
                            it.internalName == internalName && it.engineSupportSlice()
                        }
                        // A device that is not found or fails the isF022, isF039 or isF030 check
                        // falls through to the saved-profile path.
                        if (device != null && !device.isF022() && !device.isF039() && !device.isF030()) {
                            setCurrentDevice(device)
                            resetDevice(true)

                            submitLive.value = true
                            return
                        }
                    }
                }

                // Saved-profile path: mark it as local, adopt it, select its supported device,
                // then look up a stored copy on the IO dispatcher to restore its params and level.
                if(ret != null){
                    ret.isLocalSave = true
                    currentProfile = ret!!
                    syncDeviceFromProfile(ret)
                    restoreProfileFromDb()
                    submitLive.value = true
                }else {
                    fetchLocalProfile()
                }
            }
        })
    }

    /**
     * The name is copied into currentProfile only when the ids match, but the given profile is
     * published to observers either way.
     */
    fun updateProfile(profile:SliceProfileBean) {
        if (currentProfile.id == profile.id) {
            currentProfile.name = profile.name
        }
        profileLive.value = profile
    }

    /**
     * Keeps currentLevel and levelLive together; setLevel maps 0 to 1, while currentLevel keeps
     * the raw value.
     */
    fun applyLevel(level:Int) {
        currentLevel = level
        setLevel(level)
    }

    /**
     * 选择了材料后调用
     * */
    fun onMaterialSelected(material: MaterialBean, findProfile:Boolean) {
        // Writes the material into the current parameters and publishes the device and material
        // names. A new profile is fetched only when findProfile is set, the material is not
        // custom, and the current profile is recommended or unsaved (blank id), so a user's saved
        // profile keeps its other settings.
        currentProfile.apply {
            parameter?.material = material
            deviceMaterialPairLive.value = Pair(parameter?.device?.name ?:"",
                parameter?.material?.name ?:"")
            if (findProfile && !material.custom && (isRecommend || id.isBlank())) {
                applyDeviceAndMaterial(getCurrentDevice(), material, changeDevice = false)
            }
        }
    }
    /**
     * Renames the current profile and sends it with the shown level (1 when unset). exitOut picks
     * which loading LiveData reports progress. On exit, a failure still saves the renamed profile
     * to preferences and a success saves the server copy there; otherwise a success applies the
     * returned profile without resetting transforms.
     */
    fun saveProfileName(context: Context, name: String, exitOut: Boolean = false) {
        currentProfile.apply {
            this.name = name
            if(exitOut)exitLoadingLive.value = NetLiveData.Loading
            else loadingLive.value = NetLiveData.Loading

            sliceRepository.updateSliceProfileLevel(levelLive.value ?: 1, this,
                object : ResultCallback2<SliceProfileBean?> {
                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        if (exitOut) {
                            saveLocalProfile(currentProfile, true)
                            exitLoadingLive.value =
                                NetLiveData.Error(throwable, code, msg)
                        } else {
                            loadingLive.value = NetLiveData.Error(throwable, code, msg)
                        }
                    }

                    override fun onSuccess(t: SliceProfileBean?) {
                        // A null reply goes through the error path with code 0.
                        if (t == null) {
                            onError(0, "", null)
                            return
                        }
                        // The server parameters are handed to update on the existing parameter
                        // object, which is then reattached to the reply before the reply is stored
                        // or applied.
                        parameter?.update(t.parameter)
                        currentLevel = t.currentLevel
                        t.parameter = parameter
                        reportNameSave(context,t.id)
                        if (exitOut) {
                            saveLocalProfile(t, false)
                            exitLoadingLive.value = NetLiveData.Success(true)
                        } else {
                            applyProfile(t, resetTransform = false, updateLocal = true)
                            loadingLive.value = NetLiveData.Success(false)
                        }
                    }
                })
        }
    }

    /**
     * indexOf compares with equals, so a bean equal to a list entry counts as supported even if it
     * is a different instance.
     */
    fun isDeviceSupported(selectorSpDevices: DeviceTypeInfoBean): Boolean {
        val findIndex =
            getDeviceTypeResult().list.indexOf(selectorSpDevices)
        return findIndex != -1
    }

    /**
     * 取消切片
     * */
    fun cancelSlice() {
        // Only the repository's disposables are cleared; no LiveData is updated here.
        sliceRepository.clearDisposables()
    }

    /**
     * Stores the profile as JSON under the per-user key that preLoadData reads back. It first
     * stamps the profile's own currentLevel from levelLive: 2 stays 2, and anything else,
     * including null, becomes 1.
     */
    fun saveLocalProfile(sliceProfileBean: SliceProfileBean, fail:Boolean = false) {
        var level = if (levelLive.value == 2) {
            2
        } else {
            1
        }
        sliceProfileBean.currentLevel = level
        BaseApplication.appContext!!.let {
            SharePreferenceUtils(it,buildProfileKey(),"").apply {
                value = Gson().toJson(sliceProfileBean)
            }
        }
    }

    /**
     * Sends a namesave_click event with click_type 1 and the saved profile id, using the
     * application context.
     */
    fun reportNameSave(context: Context, id:String) {
        val params = HashMap<String, Any>()
        params.apply {
            this["click_type"] = 1
            this["configfile_id"] = id
        }
        EventReporter.getInstance().reportEvent(context.applicationContext, "namesave_click", params)
    }

    fun updateFlag(changeData: Boolean) {
        flagLive.value = changeData
    }

    fun getMaterialList() = DeviceTypeManager.getMaterialList()

    /**
     * Only stores the device; ranges, material and profile stay as they are, so callers pair it
     * with resetDeviceParams, applyProfile or resetDevice.
     */
    override fun setCurrentDevice(newDevice: DeviceTypeInfoBean) {
        selectedDevice = newDevice
    }

    /**
     * Maps 0 to 1, so setLevel(0, true) posts 1 to both levelLive and submitLevelLive. Off the
     * main thread the update is launched on Dispatchers.Main, because LiveData.value may only be
     * set on the main thread, so the value appears there later.
     */
    fun setLevel(level: Int, submit:Boolean = false) {
        level.let {
            val v = if (it == 0) 1 else it
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                levelLive.value = v
                if (submit) {
                    submitLevelLive.value = v
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    levelLive.value = v
                    if (submit) {
                        submitLevelLive.value = v
                    }
                }
            }
        }
    }

    /**
     * Returns levelLive whenever it is non-null, since a differing value is returned and an equal
     * one matches anyway; otherwise it returns the profile's level, where anything but 2 reads as
     * 1.
     */
    fun getCurrentLevelValue():Int {
        val level = if (currentProfile.currentLevel == 2) 2 else 1
        return if (levelLive.value != null && level != levelLive.value) levelLive.value!!
        else level
    }

    fun updateKeyword(keyword: String) {
        keywordLive.value = keyword
    }

    fun getDeviceTypeResult(): DeviceTypeResult = DeviceTypeManager.getDeviceTypeResult()

    /**
     * Caps the Z offset minimum at zero, truncated to an integer string: 0.5 becomes 0, -2.7
     * becomes -2, and a missing or unparsable value becomes 0. It then republishes currentProfile
     * so observers redraw with the new ranges.
     */
    fun setParamRanges(range: HashMap<String, ParamsRangeBean>) {
        // 底床偏移 最小值不超过0
        if (range.containsKey(ParamsLcdKey.Z_OFFSET.v)) {
            val ret = range[ParamsLcdKey.Z_OFFSET.v]!!
            val min = ret.minValue?.toFloatOrNull() ?: 0f
            ret.minValue = min.coerceAtMost(0f).toInt().toString()
        }
        paramRanges = range

        profileLive.value = currentProfile
    }
    /**
     * The setter gets its own JVM name because a default setter would have the same JVM signature
     * as the setParamRanges function above.
     */
    @set:JvmName("paramRangesValue") var paramRanges = HashMap<String, ParamsRangeBean>()

    /**
     * Makes the given profile current. If its device differs from the selected one and is not in
     * the supported list, the profile is dropped and resetDeviceParams applies a default device
     * instead. Otherwise the list entry with the same id, when found, becomes the selected device.
     */
    fun applyProfile(profile: SliceProfileBean, force: Boolean = false, resetTransform: Boolean = true, updateLocal: Boolean = false) {
        val deviceChanged = getCurrentDevice().id != profile.parameter?.device?.id

        if (deviceChanged) {
            val supported = profile.parameter?.device?.let { isDeviceSupported(it) } ?: false
            if (!supported) {
                // 配置中的打印机不在支持列表中，改用默认打印机
                setCurrentDevice(findDefaultDevice())
                resetDeviceParams()
                return
            }
        }

        val printer = profile.parameter?.device
        var reload = false
        if (printer != null) {
            val c = DeviceTypeManager.getDeviceTypeResult().list.firstOrNull { it.id == printer.id }
            val device = c ?: printer
            setCurrentDevice(device)
            // Only FDM and custom devices keep a material. The material is kept if the material
            // list contains it, else replaced by the first default; for other types it is cleared.
            reload = device.type == SliceType.FDM.v || device.custom
        }

        if (reload) {
            if (profile.parameter?.material != null && getMaterialList().indexOf(profile
                    .parameter?.material) < 0) {
                profile.parameter?.material = findDefaultMaterial()
            }
        } else profile.parameter?.material = null

        currentMaterial = profile.parameter?.material
        currentProfile = profile
        // updateLocal snapshots the new parameters into parameterBackup and applies the profile's
        // level.
        if (updateLocal) applyParams()

        // With the same device and no force, a non-FDM or custom device is published at once
        // without reloading ranges. A changed device or force reloads the printer ranges first;
        // loadDeviceParams returns early for custom devices.
        if (!deviceChanged && !force) {
            val device = profile.parameter?.device
            if (device != null && (device.type != SliceType.FDM.v || device.custom)) {
                profileResultLive.value = Pair(profile, resetTransform)
                return
            }
        } else {
            profile.parameter?.device?.let {
                loadDeviceParams(it)
            }
        }

        // Launching on Dispatchers.Main sets these values after this call returns, even when it is
        // already on the main thread; the name pair is refreshed only on this path.
        viewModelScope.launch(Dispatchers.Main) {
            profileResultLive.value = Pair(profile, resetTransform)
            deviceMaterialPairLive.value = Pair(profile.parameter?.device?.name ?:"",
                profile.parameter?.material?.name ?:"")
        }
    }

    /**
     * 获取本地模板
     * */
    fun fetchLocalProfile() {
        // Runs when no saved profile could be restored. A returned profile becomes current with
        // its device and level; a null one only sets changeLive and leaves submitLive unset.
        sliceRepository.fetchDefaultProfile(object : ResultCallback2<SliceProfileBean?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                submitLive.value = false
            }

            override fun onSuccess(t: SliceProfileBean?) {
                if(t != null){
                    currentProfile = t
                    syncDeviceFromProfile(t)
                    applyParams(t)
                    submitLive.value = true
                }
                else {
                    changeLive.value = true
                }
            }
        })
    }

    /**
     * 开始切片
     * */
    fun startSlice(boxSize: FloatArray, transformMatList: ArrayList<ModelMatrixInfoBean>) {
        // 绑定ViewModel
        ParamsDataHelper.fillMissingParams(this@ModelSliceSettingViewModel)

        // The request carries the current profile's device, material and key-value params, plus
        // the bounding box; boxSize needs at least three entries.
        val printer = currentProfile.parameter?.device
        val materialInfo = currentProfile.parameter?.material
        val kvParams = currentProfile.parameter?.kvParams
        val params = SliceParamGroupBean(printer, materialInfo, mutableListOf(), null, null,
            true, boxSize[0], boxSize[1], boxSize[2], kvParams = kvParams)
        // Cleared so that a failure list from an earlier run does not carry over.
        sliceResults = null
        LogUtils.e("Model_slice_step_10")
        // modelInfo must be set before this call; the !! throws otherwise.
        sliceRepository.submitSliceTask(
            modelInfo!!.groupId, false,
            null,
            params, transformMatList,
            object : ResultCallback2<CommonListBean<SliceResultInfoBean>?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    sliceResultLive.value = NetLiveData.Error(throwable, code, msg)
                    LogUtils.e("Model_slice_step_12_error__${code}_${msg ?: ""}")
                }
                override fun onSuccess(t: CommonListBean<SliceResultInfoBean>?) {
                    val list = t?.list
                    // A missing or empty result list is reported as an error with code 0.
                    if(list != null && list.isNotEmpty() ){
                        // 任一模型带有状态信息时视为切片失败
                        val item = list.firstOrNull { !it.list.isNullOrEmpty() }
                        if (item == null) {
                            // Distinct model ids are collected so a single-model run can pass its
                            // id on: three results all for model A give (true, A), while results
                            // for A and B give (true, null).
                            val models = arrayListOf<String>()
                            for (bean in list) {
                                if (bean.modelId !in models) {
                                    models.add(bean.modelId)
                                }
                            }

                            // The group's slice is announced on EventBus before the success value
                            // is posted.
                            EventBus.getDefault().post(SliceActionEvent().apply {
                                this.groupId = modelInfo!!.groupId
                            })
                            sliceResultLive.value = NetLiveData.Success(Pair(first = true,
                                if (models.size == 1) models.firstOrNull() else null))
                            LogUtils.e("Model_slice_step_11_success_")
                        } else {
                            sliceResults = list
                            sliceResultLive.value =
                                NetLiveData.Success(Pair(false, null))
                            LogUtils.e("Model_slice_step_11_error_")
                        }
                    } else {
                        sliceResultLive.value = NetLiveData.Error(Throwable("error"), 0, "")
                    }

                }
            })
    }

    /**
     * 查找与当前配置同 ID 的已保存配置，恢复其参数与模式
     * */
    private fun restoreProfileFromDb() {
        // First looks up the stored profile with the current id, then the recommended profiles for
        // the current device and material filtered by filterIds. A match is applied on the main
        // thread with updateLevel false. The level shown is then taken from currentProfile, not
        // from the match.
        viewModelScope.launch(Dispatchers.IO) {
            var profile = sliceRepository.fetchSliceProfile(currentProfile.id)
            if (profile == null) {
                val device = currentProfile.parameter?.device ?: getCurrentDevice()
                profile = sliceRepository.fetchRecommendProfiles(device, currentProfile.parameter?.material, filterIds)
                    .firstOrNull { it.id == currentProfile.id }
            }
            if (profile != null) {
                withContext(Dispatchers.Main) {
                    currentLevel = profile.currentLevel
                    applyParams(profile, false)
                    setLevel(currentProfile.currentLevel)
                }
            }
        }
    }

    /**
     * 根据配置中的打印机更新当前设备，不支持时使用默认打印机
     * */
    private fun syncDeviceFromProfile(profile: SliceProfileBean) {
        // Only picks the selected device and never touches material or ranges. It prefers the list
        // entry with the profile device's id, then the profile's own device, and uses
        // findDefaultDevice when the device is unsupported.
        val supported = profile.parameter?.device?.let { isDeviceSupported(it) } ?: false
        if (supported) {
            val device = profile.parameter?.device ?: return
            val matched = DeviceTypeManager.getDeviceTypeResult().list.firstOrNull { it.id == device.id }
            setCurrentDevice(matched ?: device)
            return
        }
        setCurrentDevice(findDefaultDevice())
    }

    /**
     * 本地配置的存储 key，按用户区分
     * */
    private fun buildProfileKey(): String {
        // With no logged-in user the id is null and the key ends in _null, so signed-out sessions
        // share one entry.
        val userId = LoginConstant.userInfo?.profileUserInfo?.base?.userId
        return String.format("%s_%s", profileKeyPrefix, userId.toString())
    }

    /**
     * Names of the current device and material, with an empty string for either when it is
     * missing.
     */
    private val deviceMaterialPairLive = MutableLiveData<Pair<String, String>>()
    val deviceMaterialPairExposed:LiveData<Pair<String,String>> = deviceMaterialPairLive

    /**
     * Holds the profile to show and whether model transforms should be reset; profileResultExposed
     * is the same mutable instance.
     */
    private var profileResultLive = MutableLiveData<Pair<SliceProfileBean?, Boolean>>()
    var profileResultExposed = profileResultLive

    /** 刷新当前页面状态*/
    private val loadingLive = MutableLiveData2<NetLiveData<Boolean>>()
    var loadingExposed: LiveData<NetLiveData<Boolean>> = loadingLive
    /**
     * Kept apart from loadingLive so a save made while leaving the screen reports to its own
     * observers.
     */
    private val exitLoadingLive = MutableLiveData2<NetLiveData<Boolean>>()
    var exitLoadingExposed: LiveData<NetLiveData<Boolean>> = exitLoadingLive

    private val idListLive = MutableLiveData2<List<String>>()
    var idListExposed = idListLive

    private val profileLive = MutableLiveData2<SliceProfileBean?>()
    var profileExposed = profileLive

    /**
     * 搜索关键字
     * */
    private val keywordLive = MutableLiveData2<String>()
    var keywordExposed = keywordLive

    private var flagLive = MutableLiveData<Boolean>()
    var flagExposed = flagLive

    /**
     * Only this class can replace it, though callers can still change its fields.
     */
    var currentProfile: SliceProfileBean = SliceProfileBean()
        private set
    /**
     * Mode from the last applied or saved profile, kept separately from levelLive, which is the
     * value the save calls send.
     */
    var currentLevel: Int = 1


    /** 切片--Loading状态*/
    val loadingState: MutableLiveData<Loading> = MutableLiveData()
    /** 提示信息*/
    val toastLive: MutableLiveData<ToastMsg> = MutableLiveData()

    /** 切片 前往预览*/
    private val sliceResultLive: MutableLiveData2<NetLiveData<Pair<Boolean, String?>>> = MutableLiveData2()
    val sliceResultExposed: LiveData<NetLiveData<Pair<Boolean, String?>>> = sliceResultLive

    private val paramStringLive = MutableLiveData2<String>()
    val paramStringExposed: LiveData<String> = paramStringLive

    /** 提交 可以开始执行 */
    private val submitLive = MutableLiveData2<Boolean>()
    val submitExposed: LiveData<Boolean> = submitLive

    /**
     * 模式
     * */
    private val levelLive = MutableLiveData<Int>()
    /**
     * The mutable instance itself is exposed, so writes from outside do not go through setLevel's
     * 0-to-1 mapping.
     */
    val levelExposed: MutableLiveData<Int> = levelLive

    /**
     * 模式 提交
     * */
    private val submitLevelLive = MutableLiveData2<Int>()
    val submitLevelExposed: LiveData<Int> = submitLevelLive

    private val changeLive = MutableLiveData2<Boolean>()
    val changeExposed: LiveData<Boolean> = changeLive

    /**
     * 设备参数支持列表
     * */
    fun loadDeviceParams(deviceTypeInfoBean: DeviceTypeInfoBean) {
        // Custom devices are skipped, so no loading state is shown for them.
        if(deviceTypeInfoBean.custom)return
        val deviceId = deviceTypeInfoBean.id
        loadingState.value = Loading(show = true)
        sliceRepository.loadPrinterParams(deviceId, object :
            ListCallback<HashMap<String, ParamsRangeBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // On error the spinner is hidden unless it is already known to be hidden; an unset
                // state counts as shown.
                val isShow = loadingState.value?.show ?: true
                if(isShow) {
                    loadingState.value = Loading(show = false)
                }
            }

            override fun onSuccess(t: HashMap<String, ParamsRangeBean>?) {
                loadingState.value = Loading(show = false)
                if(t != null) setParamRanges(t)
            }
            // A cached result is applied like a fresh one, so setParamRanges and the republish can
            // run twice when both a cached and a fresh result arrive.
            override fun onCache(t: HashMap<String, ParamsRangeBean>?) {
                loadingState.value = Loading(show = false)
                if(t != null) setParamRanges(t)
            }
        })
    }

    override fun getCurrentDevice(): DeviceTypeInfoBean {
        return selectedDevice
    }

    /**
     * Fetches the last profile used with this printer and material. submitLive is set only when
     * changeDevice is true and submitLive has never been set. A fetched profile is ignored if
     * another printer has been selected since the request; otherwise it is applied and saved
     * locally. With no profile and changeDevice, a default profile for the current device is saved
     * locally, with the first material unless the device is DLP.
     */
    fun applyDeviceAndMaterial(printer:DeviceTypeInfoBean?, material:MaterialBean?, changeDevice:Boolean = false) {
        sliceRepository.fetchLastUsageProfile(printer,
            material, filterIds,
            object : ResultCallback2<SliceProfileBean?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    if(changeDevice && submitLive.value == null) {
                        submitLive.value =false
                    }
                }

                override fun onSuccess(t: SliceProfileBean?) {
                    if(changeDevice && submitLive.value == null) {
                        submitLive.value =true
                    }
                    if (t != null) {
                        if (printer != null && printer.id != this@ModelSliceSettingViewModel.getCurrentDevice().id)
                            return
                        applyProfile(t, updateLocal = true)
                        saveLocalProfile(currentProfile, fail = false)
                    } else {
                        if (changeDevice) {
                            // 构造默认的
                            val defaultProfile = SliceProfileBean().apply {
                                parameter = SliceParamGroupBean(getCurrentDevice())
                                if(getCurrentDevice().type != SliceType.DLP.v) parameter?.material = findDefaultMaterial()
                            }
                            saveLocalProfile(defaultProfile, fail = true)
                        }
                        // The onError call changes submitLive only if it is still null, which it
                        // no longer is when changeDevice set it above.
                        onError(0, null, null)
                    }
                }
            })
    }

    /**
     * 根据当前选中的设备，更新对应的Material
     * */
    fun getMaterialsForDevice():List<MaterialBean> {
        // For the device matched by isCr100Device, the shared materialList is rebuilt on each
        // call; other devices get the manager's full list.
        if (isCr100Device()) {
            filterMaterials()
            return materialList
        }
        return getMaterialList()
    }
    fun getDeviceType() = getCurrentDevice().type

    /**
     * With parameters present, the current profile is reapplied with force, which reloads device
     * ranges without resetting transforms; otherwise the default device and a fresh default
     * profile are applied.
     */
    fun resetToDefault()  {
        // 已经存在了
        if (currentProfile.parameter != null) {
            applyProfile(currentProfile, force = true, resetTransform = false)
        } else {
            setCurrentDevice(findDefaultDevice())
            resetDeviceParams()
        }
    }

    /**
     * Builds a profile holding only the current device and, unless it is DLP, the first material,
     * then publishes their names and applies it. updateLocal is requested only while
     * parameterBackup is null, so an earlier backup is kept. Ranges are reloaded afterwards even
     * if applyProfile already did so for a changed device.
     */
    fun resetDeviceParams() {
        val sliceParams =
            SliceParamGroupBean()
        sliceParams.device = getCurrentDevice()
        if (getCurrentDevice().type != SliceType.DLP.v) sliceParams.material = findDefaultMaterial()
        val defaultProfile =
            SliceProfileBean().apply { this.parameter = sliceParams }

        deviceMaterialPairLive.value = Pair(
            defaultProfile.parameter?.device?.name ?: "",
            defaultProfile.parameter?.material?.name ?: ""
        )

        applyProfile(defaultProfile, updateLocal = parameterBackup == null)
        // Reload Devices params
        loadDeviceParams(getCurrentDevice())
    }

    /**
     * 查找打印机列表的默认值
     * 1 第一个我的打印机
     * 2 第一个打印机 分组 id == printer id
     * */
    fun findDefaultDevice(): DeviceTypeInfoBean {
        // Preference order: the first of the user's devices, in my-devices order, that appears in
        // the list; then the first list device whose seriesId matches a series, in series order;
        // then the list's first entry. With my-devices [B, X] and list [A, B], B is chosen.
        var printer:DeviceTypeInfoBean? = null
        val list = getDeviceTypeResult()
        if (list.list.isNotEmpty()) {
            // 列表 第一个我的打印机
            if (DeviceTypeManager.getMyDevices().isNotEmpty()) {
                // 查找打印机列表中第一个
                for (myDevice in DeviceTypeManager.getMyDevices()) {
                    for (deviceTypeInfoBean in list.list) {
                        if (deviceTypeInfoBean.id == myDevice.id) {
                            printer = deviceTypeInfoBean
                            break
                        }
                    }
                    if (printer != null) break
                }
            }
            // 列表 第一个分组设备
            if (printer == null && list.seriesList.isNotEmpty()) {
                for (deviceSeriesBean in list.seriesList) {
                    for (deviceTypeInfoBean in list.list) {
                        if (deviceSeriesBean.id == deviceTypeInfoBean.seriesId) {
                            printer = deviceTypeInfoBean
                            break
                        }
                    }
                    if (printer != null) break
                }
            }

            // 还没找到 直接选取列表中第一个打印机的配置
            if (printer == null) {
                printer = list.list[0]
            }
        }

        // 用于当空列表时，也不为null吧
        if (printer == null) {
            // An empty list yields a new bean built from these constructor values, so callers
            // never receive null.
            printer = DeviceTypeInfoBean(100, 100, 100)
        }

        return printer
    }

    /**
     * 查找材料列表的默认值
     * */
    fun findDefaultMaterial(): MaterialBean? {
        // Returns the first material for the current device, or null when that list is empty.
        var material: MaterialBean? = null
        val materialsForDevice = getMaterialsForDevice()
        if (materialsForDevice.isNotEmpty()) {
            material = materialsForDevice[0]
        }
        return material
    }

    /**
     * 加载对应的参数
     * [updateLevel] 是否更新当前页面的等级
     * */
    private fun applyParams(profile: SliceProfileBean = currentProfile, updateLevel:Boolean = true) {
        // The backup is a clone, so later edits to the profile parameters leave it unchanged; with
        // updateLevel false, currentLevel and levelLive stay as they were.
        parameterBackup = profile.parameter?.cloneData()
        if (updateLevel) applyLevel(profile.currentLevel)
    }

    /**
     * 远程提交当前配置
     * */
    fun saveAndSubmit() {
        // Saves the current profile remotely with the shown mode; on success the server copy
        // becomes current while transforms are kept. A null reply is treated as an error with code
        // 0.
        currentProfile.apply {
            loadingLive.value = NetLiveData.Loading

            sliceRepository.saveSliceProfile(levelLive.value ?: 1, this, null,object : ResultCallback2<SliceProfileBean?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadingLive.value = NetLiveData.Error(throwable, code, msg)
                }

                override fun onSuccess(t: SliceProfileBean?) {
                    if (t == null) {
                        onError(0, "", null)
                        return
                    }

                    parameter?.update(t.parameter)
                    currentLevel = t.currentLevel
                    t.parameter = parameter
                    applyProfile(t, resetTransform = false, updateLocal = true)
                    loadingLive.value = NetLiveData.Success(false)
                }
            })
        }
    }

    private val helper: Constants by lazy {
        Constants()
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share it; filterMaterials rebuilds it,
         * and resetDevice reads it to decide whether a material can stay.
         */
        val materialList = ArrayList<MaterialBean>()
    }

    /**
     * 过滤掉ABS 材料
     * */
    fun filterMaterials() {
        // Names are compared with spaces removed and case ignored, so "abs" and "A B S" are both
        // dropped; materials with a null name are dropped too.
        materialList.clear()
        for (materialBean in getMaterialList()) {
            val name = materialBean.name?.replace(" ","")
            if (name != null && name.equals("ABS", true).not()) {
                materialList.add(materialBean)
            }
        }
    }

    /**
     * search name to check if device is CR-100
     * */
    private fun isCr100Device() : Boolean {
        // Spaces are stripped and case is ignored before comparing; a null name gives false.
        return getCurrentDevice().name
                ?.replace(" ","")
            .equals("CR-100", true)
    }
}
