/*
 * Decides which workbench screen a signed-in user sees: the no-device guide, the device list, or
 * an LCD or FDM print page. It publishes that choice, along with the device count, the ad and any
 * errors, as LiveData. refreshDeviceState picks the first mode either from a "uid-mode" string and
 * a device name cached in SharedPreferences, confirmed later by a delayed checkCount, or from a
 * device-list request. saveMode writes those same two keys back. checkCount re-requests the list
 * after device actions and reconciles the answer with the current mode and the latest pending
 * action. The fetching and counting flags keep at most one request of each kind running, and both
 * error handlers clear them.
 */
package com.rentetia.sdprinter.module.printpage

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.ServerConfigBean
import com.rentetia.baselibrary.model.bean.WorkbenchGuideBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.tatarka.bindingcollectionadapter2.ItemBinding
import unnamed.AdRepository
import unnamed.ConfigManager
import unnamed.ObservableViewModel as BaseViewModel
import unnamed.LoginChecker
import unnamed.DeviceBoxRepository as PrintRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData

/**
 * 打印主页面 ViewModel。
 *
 * - 根据登录状态与 SharedPreferences 缓存恢复页面模式（DLP / FDM / DEVICE_LIST / NO_DEVICE）
 * - 请求设备数量并据此决定页面模式
 * - 维护工作台对外的可观测数据（[pageMode]/[adInfo]/[count]/[errorMessage]/[deviceCount]）
 * - 用户变更时重新加载，超过 10 分钟或加载失败时刷新
 * - 拉取无设备页的广告位与工作台引导卡片
 */
class PrintHomeViewModel : BaseViewModel() {

    /** 刷新的时间间隔：10 分钟（毫秒） */
    private val stampMill = 10 * 1000 * 60L

    // ============================================================
    // 对外可观测数据
    // ============================================================

    private val _pageMode = MutableLiveData<Triple<PageMode, String, Boolean>>()
    /** 页面模式（模式 / 设备 dn / 是否需要过渡动画）。 */
    val pageMode: LiveData<Triple<PageMode, String, Boolean>> = _pageMode

    /**
     * Holds null when slot 34 returns nothing, so observers treat null as no ad.
     */
    private val _adInfo = MutableLiveData<AdInfoBean?>()
    /** 广告位（34）的第一条数据，为空时无广告位 */
    val adInfo: LiveData<AdInfoBean?> = _adInfo

    /**
     * Exposed as MutableLiveData, so callers can also set it directly, bypassing setCount.
     */
    private var _count = MutableLiveData<Int>()
    /** 由 [setCount] 设置的数量 */
    val count: MutableLiveData<Int>
        get() = _count

    /**
     * Typed Any? because it receives either the response's msg or an exception message, and either
     * may be null.
     */
    private val _errorMessage = MutableLiveData<Any?>()
    /** 错误信息 */
    val errorMessage: LiveData<Any?> = _errorMessage

    /**
     * Posted only after a successful list response, from refreshDeviceState or checkCount.
     */
    private val _deviceCount = MutableLiveData<Int>()
    /** 已绑定设备数量 */
    val deviceCount: LiveData<Int> = _deviceCount

    /** 无设备页的点击：0 扫码添加设备，1 打开打印页 */
    val emptyPageClick = MutableLiveData<Int>()

    // ============================================================
    // 内部状态
    // ============================================================

    /** 设备网络请求仓库 */
    private val repository = PrintRepository()

    /** 是否正在首次加载中（防并发） */
    private var fetching = false
    /** 是否正在刷新中（防并发） */
    private var counting = false

    // ============================================================
    // 无设备页：工作台引导卡片
    // ============================================================

    /**
     * 引导卡片列表，为空时由 [loadIfEmpty] 拉取。
     */
    val guides = ObservableArrayList<WorkbenchGuideBean>()

    /**
     * 引导卡片列表项的布局绑定。
     */
    val guideConfig: ItemBinding<WorkbenchGuideBean> = ItemBinding.of(
        151,
        com.rentetia.sdprinter.R.layout.item_print_home_content,
    )

    /** 列表项点击监听 */
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    /**
     * Stored here for the guide list adapter to read back through getOnItemClickListener.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        itemClickListener = listener
    }

    fun getOnItemClickListener(): BaseQuickAdapter.OnItemClickListener? = itemClickListener

    /**
     * 拉取服务端配置中的工作台引导卡片（configTypeConsoleEmpty）并替换 [guides]。
     */
    private fun loadWorkbenchGuides() {
        // The cards are replaced as a whole rather than merged, so repeated loads never duplicate
        // them.
        viewModelScope.launch {
            val serverConfig: ServerConfigBean? = ConfigManager.getInstance().getServerConfig()
            val consoleEmptyGuides = serverConfig?.settings?.configTypeConsoleEmpty
            // A missing config or missing field leaves the current cards untouched, so the list
            // stays empty and the next loadIfEmpty tries again.
            if (consoleEmptyGuides == null) {
                return@launch  // 无数据时静默忽略
            }

            guides.clear()
            guides.addAll(consoleEmptyGuides)
            // Fires only after the whole list has been swapped.
            notifyChange()
        }
    }

    // region 工作台设备模式管理

    /**
     * 页面需要展示的具体模式枚举。
     *
     * - [NO_DEVICE]：未登录、无设备或加载失败，展示引导页
     * - [DEVICE_LIST]：展示设备列表
     * - [DEVICE_DLP]：LCD 类设备的打印页
     * - [DEVICE_FDM]：FDM 类设备的打印页
     */
    enum class PageMode(val i: Int) {
        /**
         * The numbers are persisted by saveMode and compared with <= 1 in checkCount. Values 0 and
         * 1 mark the non-print screens, so changing them breaks old caches and that check.
         */
        NO_DEVICE(0),
        DEVICE_LIST(1),
        DEVICE_DLP(2),
        DEVICE_FDM(3),
    }

    // endregion

    // ============================================================
    // 刷新状态
    // ============================================================

    /** 上一次请求完成的时间戳（毫秒），用于 [refreshIfNeeded] 判断 */
    private var lastUpdateTime = 0L

    /** 最近一次加载所用的用户 ID，换用户时重新加载 */
    private var userId = ""

    // region 刷新

    /**
     * 请求刷新。
     *
     * 未登录时切到无设备页；用户变更时重新恢复设备与模式状态；
     * 无设备页加载失败或距上次刷新超过 10 分钟时刷新设备数量。
     */
    fun refreshIfNeeded() {
        // Posted rather than set, so this may be called from any thread.
        if (!LoginChecker.isLogin()) {
            // 未登录：清空用户并切到无设备页
            userId = ""
            _pageMode.postValue(Triple(PageMode.NO_DEVICE, "", false))
            return
        }

        // userId is empty before the first load and after logout. Any mismatch with the signed-in
        // id triggers a full restore instead of a plain recount.
        if (userId != (LoginConstant.getLoginTokenInfo()?.userId ?: "")) {
            // 用户变更：重新恢复设备与模式状态
            refreshDeviceState()
            return
        }

        val pageMode = _pageMode.value
        // && binds tighter than ||, so the test is (no-device and failed) or (loaded once and
        // stale). For example, a last update 11 minutes ago gives 660000 > 600000 and triggers a
        // recount. lastUpdateTime == 0 means nothing has loaded yet, so no recount runs.
        if (pageMode?.first == PageMode.NO_DEVICE && loadFailed
            || lastUpdateTime != 0L && System.currentTimeMillis() - lastUpdateTime > stampMill
        ) {
            // Uses no delay, so an exception from this recount is shown through errorMessage.
            requestCheck(DeviceActionEvent.REFRESH, "")
        }
    }

    /** 加载失败标记，[refreshIfNeeded] 据此决定是否重试 */
    private var loadFailed = false

    // endregion

    // ============================================================
    // 无设备页顶部广告位

    /**
     * 加载广告位 34，只取第一条。
     */
    fun loadAdInfo() {
        viewModelScope.launch {
            // blockingFirst blocks until the first emission, so it runs on the IO dispatcher. The
            // default empty list covers a stream that completes without emitting.
            val adInfoList = withContext(Dispatchers.IO) {
                AdRepository(CompositeDisposable()).getAdList(
                    34,
                    0,
                    0,
                ).blockingFirst(emptyList())
            }
            _adInfo.postValue(adInfoList.firstOrNull())
        }
    }

    /**
     * 引导卡片为空时拉取引导卡片和广告位。
     */
    fun loadIfEmpty() {
        // The ad reload is tied to the guides being empty. If the server keeps sending no cards,
        // every call re-requests both.
        if (guides.isEmpty()) {
            loadWorkbenchGuides()
            loadAdInfo()
        }
    }

    // region 状态恢复

    /**
     * 恢复设备与模式状态。
     *
     * 1. 未登录 → [PageMode.NO_DEVICE]
     * 2. 有当前用户的缓存 → 缓存为设备列表或打印页（且有缓存设备）时直接展示，并延迟 800ms 校验设备数量
     * 3. 否则请求设备数量：
     *    - 0 台 → [PageMode.NO_DEVICE]
     *    - limitList 为空 → [PageMode.DEVICE_LIST]
     *    - 否则按首台设备的 type 判断 DLP / FDM
     */
    fun refreshDeviceState() {
        // ── 1. 未登录检查 ──
        if (!LoginChecker.isLogin()) {
            // fetching is cleared here too, so a request that was running when the user logged out
            // cannot block the next load.
            userId = ""
            _pageMode.postValue(Triple(PageMode.NO_DEVICE, "", false))
            fetching = false
            return
        }

        // Blocks only a second network restore. The cache paths below never set fetching.
        if (fetching) {
            // 已经在拉取中，跳过
            return
        }

        // ── 2. 尝试从缓存恢复 ──
        val userIdCache = SharePreferenceUtils(
            BaseApplication.appContext!!,
            "workbench_page_mode",
            "",
            "devices",
        )
        // The stored value has the form "uid-mode". For example, "u1-2" splits into ["u1", "2"],
        // giving type 2, which is DEVICE_DLP.
        val cacheValue = userIdCache.value
        if (cacheValue.isNotEmpty()) {
            val parts = cacheValue.split("-")
            val maybeCacheUid = parts.getOrNull(0) ?: ""
            if (LoginChecker.isCurrentUser(maybeCacheUid)) {
                // A missing or non-numeric part becomes 0 (NO_DEVICE). That matches neither
                // branch, so control falls through to the network request.
                val type = parts.getOrNull(1)?.toIntOrNull() ?: 0

                // 缓存为设备列表：直接展示设备列表，延迟后校验设备数量
                if (type == PageMode.DEVICE_LIST.i) {
                    _pageMode.postValue(Triple(PageMode.DEVICE_LIST, "", false))
                    // The cached screen appears at once. The 800 ms check then corrects it, and
                    // because its delay is non-zero, an exception there posts no error message.
                    checkCount(800L)
                    return
                }

                // 缓存为打印页且有缓存设备：直接进入打印页，延迟后校验设备数量
                val deviceCache = SharePreferenceUtils(
                    BaseApplication.appContext!!,
                    "workbench_device_id",
                    "",
                    "devices",
                )
                // A print mode with an empty cached device name is not trusted and falls through
                // to the request.
                when (type) {
                    PageMode.DEVICE_DLP.i -> {
                        if (deviceCache.value.isNotEmpty()) {
                            _pageMode.postValue(Triple(PageMode.DEVICE_DLP, deviceCache.value, false))
                            checkCount(800L)
                            return
                        }
                    }
                    PageMode.DEVICE_FDM.i -> {
                        if (deviceCache.value.isNotEmpty()) {
                            _pageMode.postValue(Triple(PageMode.DEVICE_FDM, deviceCache.value, false))
                            checkCount(800L)
                            return
                        }
                    }
                }
            }
        }

        // ── 3. 未使用缓存，拉取设备数量 ──
        fetching = true
        // Recording the user here stops refreshIfNeeded from treating the same user as new once
        // this load starts.
        userId = LoginConstant.getLoginTokenInfo()?.userId ?: ""

        // Thrown failures go to LoadErrorHandler. A response that arrives but is bad is handled
        // inline below.
        val exHandler = LoadErrorHandler(CoroutineExceptionHandler.Key, this)
        viewModelScope.launch(exHandler) {
            val resp = repository.getLimitDeviceList()

            // Cleared before the response is inspected, so every returned response releases the
            // guard.
            fetching = false
            val result: PageMode
            var currentDn = ""

            // Fails on a null response, a non-zero code or a null result. In each case the screen
            // falls back to NO_DEVICE.
            if (resp == null || resp.code != 0 || resp.result == null) {
                // 请求失败：回到 NO_DEVICE 并通知错误信息
                loadFailed = true
                _pageMode.postValue(Triple(PageMode.NO_DEVICE, "", false))
                _errorMessage.postValue(resp?.msg)
                // The timestamp is set even on failure, so the ten-minute timer restarts as well.
                lastUpdateTime = System.currentTimeMillis()
                return@launch
            }

            loadFailed = false
            // A null count counts as 0, which means no devices.
            val deviceCount = resp.result?.deviceCount ?: 0
            if (deviceCount <= 0) {
                // 无设备 → NO_DEVICE
                result = PageMode.NO_DEVICE
            } else {
                val limitList = resp.result?.limitList
                // A positive count with no limitList shows the full device list instead of picking
                // a device.
                if (limitList.isNullOrEmpty()) {
                    // limitList 为空 → DEVICE_LIST
                    result = PageMode.DEVICE_LIST
                } else {
                    // 取首台设备的 type，判断 DLP / FDM
                    val firstDevice = resp.result?.limitList?.firstOrNull()
                    if (firstDevice != null) {
                        currentDn = firstDevice.deviceName ?: ""
                    }
                    // Only the first device decides the mode. A type equal to LCD_BOX.v gives DLP,
                    // and any other type, including an unknown one, gives FDM.
                    result = if (firstDevice != null && firstDevice.type == DeviceBoxType.LCD_BOX.v) {
                        PageMode.DEVICE_DLP
                    } else {
                        PageMode.DEVICE_FDM
                    }
                }
            }

            // 保存缓存并更新状态
            saveMode(result, currentDn)

            // No transition animation on the first load.
            _pageMode.postValue(Triple(result, currentDn, false))
            _deviceCount.postValue(deviceCount)
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    // endregion

    /**
     * 触发 [checkCount] 的设备操作事件类型。
     *
     * - [REFRESH]：刷新
     * - [DEL]：删除设备
     * - [ADD_FDM]：新增 FDM 设备
     * - [ADD_DLP]：新增 LCD 设备
     * - [ADD_SHARE]：分享设备
     * - [EDIT]：编辑设备
     */
    enum class DeviceActionEvent {
        /**
         * Only REFRESH is dropped while a count is running. EDIT is stored as pending but has no
         * branch in checkCount's response handling, so it changes nothing.
         */
        REFRESH,
        DEL,
        ADD_FDM,
        ADD_DLP,
        ADD_SHARE,
        EDIT,
    }

    // region 异常处理

    /**
     * [checkCount] 协程的异常处理。
     *
     * 还原 [counting] 状态；仅在无延迟的请求（delay==0）时通知错误信息；
     * 非刷新事件引起的请求失败时标记加载失败。
     */
    private class CheckCountErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val model: PrintHomeViewModel,
        private val delay: Long,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * viewModelScope runs on the main dispatcher, which is why setValue is used here rather
         * than postValue.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val e = RetrofitThrowable.transferThrowable(exception)
            model.counting = false
            // Delayed checks, such as the 800 ms check after a cache restore, fail silently. Only
            // immediate requests surface the error.
            if (delay == 0L) {
                model._errorMessage.setValue(e.message)
            }
            // Reads the action pending when the failure happened, which may have replaced the
            // original event.
            if (model.pendingAction.first != DeviceActionEvent.REFRESH) {
                // 操作导致的刷新：标记加载失败，下次 refreshIfNeeded 时重试
                model.loadFailed = true
            }
        }
    }

    /**
     * [refreshDeviceState] 协程的异常处理：回到 NO_DEVICE 状态并通知错误信息。
     */
    private class LoadErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val model: PrintHomeViewModel,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Clears fetching and sets the timestamp, so a later refreshIfNeeded can retry, given
         * NO_DEVICE plus loadFailed.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val e = RetrofitThrowable.transferThrowable(exception)
            model.fetching = false
            model.loadFailed = true
            model.lastUpdateTime = System.currentTimeMillis()
            // Uses "error" as the device name so this state is distinguishable from an ordinary
            // NO_DEVICE post, which uses an empty name.
            model._pageMode.setValue(Triple(PageMode.NO_DEVICE, "error", false))
            model._errorMessage.setValue(e.message)
        }
    }

    // endregion

    // region 设备缓存

    /**
     * 保存当前模式与设备到 SharedPreferences。
     *
     * 模式格式：`{userId}-{mode.i}`。
     */
    fun saveMode(mode: PageMode, dn: String) {
        // Writes the two keys that refreshDeviceState reads, with the same file name and defaults.
        // For example, user u1 in DEVICE_FDM writes "u1-3".
        com.rentetia.libutils.SharePreferenceUtils(
            BaseApplication.appContext!!,
            "workbench_page_mode",
            "",
            "devices",
        ).value = "${LoginConstant.getLoginTokenInfo()?.userId}-${mode.i}"
        // Non-print modes write an empty name, and the cache restore treats an empty name as no
        // usable device.
        com.rentetia.libutils.SharePreferenceUtils(
            BaseApplication.appContext!!,
            "workbench_device_id",
            "",
            "devices",
        ).value = dn
    }

    /**
     * 切换模式并保存缓存。
     */
    fun switchMode(mode: PageMode, dn: String) {
        // Shows the mode without animation and persists it, so the next cache restore reopens it.
        _pageMode.postValue(Triple(mode, dn, false))
        saveMode(mode, dn)
    }

    // endregion

    // region 设备数量刷新

    /**
     * 设置 [count] 的值。
     */
    fun setCount(data: Int) {
        // Posted, so it is safe off the main thread.
        _count.postValue(data)
    }

    /** 正在处理的设备操作事件，[checkCount] 回调时使用 */
    private var pendingAction: Pair<DeviceActionEvent, String> = Pair(DeviceActionEvent.REFRESH, "")

    /**
     * 立即请求设备数量刷新。
     */
    fun requestCheck(event: DeviceActionEvent, dn: String) {
        // Immediate, so errors are reported, and the event becomes the pending action unless a
        // count is already running.
        checkCount(0, event, dn)
    }

    // endregion

    /**
     * 请求设备数量并按结果与 [pendingAction] 更新页面模式。
     *
     * 请求进行中时，非 [DeviceActionEvent.REFRESH] 事件会覆盖 [pendingAction]。
     */
    fun checkCount(delay: Long = 0, event: DeviceActionEvent = DeviceActionEvent.REFRESH, dn: String = "") {
        LogUtils.d("Workbench", "checkCount ($event, $dn)")
        // While a request is running, a non-REFRESH event replaces the pending action, and the
        // running request applies it once its response arrives. For example, DEL followed by
        // ADD_FDM during one request is handled as ADD_FDM alone.
        if (counting) {
            if (event != DeviceActionEvent.REFRESH) {
                // 刷新中：记录事件，由进行中的请求处理
                pendingAction = Pair(event, dn)
            }
            return
        }
        pendingAction = Pair(event, dn)
        val exHandler = CheckCountErrorHandler(CoroutineExceptionHandler.Key, this, delay)
        counting = true
        // Marks this user as current, so refreshIfNeeded does not restart a full restore for them.
        userId = LoginConstant.getLoginTokenInfo()?.userId ?: ""
        viewModelScope.launch(exHandler) {
            // 按传入的时长延迟后再请求
            kotlinx.coroutines.delay(delay)
            val resp = repository.getLimitDeviceList()

            // Cleared before the response check, so a bad response also releases the guard. Unlike
            // refreshDeviceState, it sets no error or loadFailed.
            counting = false
            LogUtils.d("Workbench", "checkCount result=(${pendingAction.first}, ${pendingAction.second})")
            // The current screen is read after the delay and the request, so changes made in
            // between are respected.
            val currentMode = _pageMode.value?.first ?: PageMode.NO_DEVICE
            val currentDn = _pageMode.value?.second ?: ""
            LogUtils.d("Workbench", "checkCount (curMode, curDn)=($currentMode, $currentDn)")
            if (resp == null || resp.code != 0 || resp.result == null) return@launch

            LogUtils.d("Workbench", "checkCount response")
            loadFailed = false
            val deviceCount = resp.result?.deviceCount ?: 0

            // deviceCount <= 0 时表示用户无设备 → NO_DEVICE
            val result: PageMode
            var newDn = ""
            // This uses the same selection rule as refreshDeviceState: none means NO_DEVICE, no
            // limitList means DEVICE_LIST, otherwise the first device's type decides.
            if (deviceCount <= 0) {
                result = PageMode.NO_DEVICE
            } else {
                val limitList = resp.result?.limitList
                if (limitList.isNullOrEmpty()) {
                    result = PageMode.DEVICE_LIST
                } else {
                    val firstDevice = resp.result?.limitList?.firstOrNull()
                    if (firstDevice != null) {
                        newDn = firstDevice.deviceName ?: ""
                    }
                    result = if (firstDevice != null && firstDevice.type == DeviceBoxType.LCD_BOX.v) {
                        PageMode.DEVICE_DLP
                    } else {
                        PageMode.DEVICE_FDM
                    }
                }
            }
            LogUtils.d("Workbench", "checkCount response mode=$result")

            // 更新设备数量；涉及无设备页或设备列表的模式变化时保存缓存并切换模式
            lastUpdateTime = System.currentTimeMillis()
            _deviceCount.postValue(deviceCount)

            // A switch into or out of NO_DEVICE or DEVICE_LIST (i <= 1) is applied immediately.
            // For example, DEVICE_LIST to DEVICE_FDM animates, but NO_DEVICE to DEVICE_LIST does
            // not. DLP to FDM skips this branch.
            if (result != currentMode && (result.i <= 1 || currentMode.i <= 1)) {
                saveMode(result, newDn)
                _pageMode.postValue(Triple(result, newDn, currentMode != PageMode.NO_DEVICE))
                return@launch
            }
            // Past this point the current screen is a print page, so the pending action decides
            // what to do.
            if (currentMode.i <= 1) return@launch

            // 当前为打印页：按 pendingAction 处理设备切换
            if (pendingAction.first == DeviceActionEvent.REFRESH) {
                // 刷新：当前设备已不在列表中时按结果重置
                val targetDevice = resp.result?.limitList?.firstOrNull { it.deviceName == currentDn }
                if (targetDevice == null) {
                    saveMode(result, newDn)
                    _pageMode.postValue(Triple(result, newDn, false))
                }
                return@launch
            }

            if (pendingAction.first == DeviceActionEvent.DEL) {
                // 当前设备被删除时，按返回数据重置模式与设备
                if (currentDn == pendingAction.second) {
                    saveMode(result, newDn)
                    _pageMode.postValue(Triple(result, newDn, false))
                }
                return@launch
            }

            if (pendingAction.first == DeviceActionEvent.ADD_FDM) {
                // 新增 FDM：与当前设备不同时切到该 FDM 打印页
                if (pendingAction.second != currentDn) {
                    saveMode(PageMode.DEVICE_FDM, pendingAction.second)
                    _pageMode.postValue(Triple(PageMode.DEVICE_FDM, pendingAction.second, false))
                }
                return@launch
            }

            if (pendingAction.first == DeviceActionEvent.ADD_DLP) {
                // 新增 LCD：与当前设备不同时切到该 DLP 打印页
                if (pendingAction.second != currentDn) {
                    saveMode(PageMode.DEVICE_DLP, pendingAction.second)
                    _pageMode.postValue(Triple(PageMode.DEVICE_DLP, pendingAction.second, false))
                }
                return@launch
            }

            if (pendingAction.first == DeviceActionEvent.ADD_SHARE) {
                // 分享设备：在列表中找到该设备时按其类型切换
                val targetDevice = resp.result?.limitList?.firstOrNull { it.deviceName == pendingAction.second }
                if (targetDevice == null) return@launch
                val shareMode = if (targetDevice.type == DeviceBoxType.LCD_BOX.v) PageMode.DEVICE_DLP else PageMode.DEVICE_FDM
                saveMode(shareMode, targetDevice.deviceName)
                _pageMode.postValue(Triple(shareMode, targetDevice.deviceName, false))
                return@launch
            }

        }
    }

    override fun onCleared() {
        // Releases the repository's subscriptions before the base class clears the rest.
        repository.clearDisposables()
        super.onCleared()
    }
}
