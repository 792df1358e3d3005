/*
 * Shows and controls a device's LED through an image view, which is visible only while the page is
 * visible and the device's print params contain the LED key. Loading those params decides support,
 * then starts or stops a coroutine that reads the LED state from the shared box list every 7
 * seconds. A tap flips a locally held target state, updates the icon at once and sends the new
 * value to the device. The tap path and the polling loop share targetState and lastToggleTime, and
 * polls skip syncing for 10 seconds after a tap. destroy clears subscriptions and cancels the
 * loop.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class LedStateHelper(
    private val ledView: AppCompatImageView,
    private var ledGuideTv: AppCompatTextView?,
    private var boxInfo: DeviceBoxInfoBean?
) {
    /**
     * loopRunning is both the loop's exit flag and the guard against starting a second loop;
     * loopJob is cancelled together with it.
     */
    private var loopJob: Job?= null
    private var loopRunning = false
    val iotController: IotDevicesRepository2 by lazy { IotDevicesRepository2() }
    val printController: DeviceBoxRepository by lazy { DeviceBoxRepository() }
    /**
     * This is the last LED state set by a tap or a poll, 1 for on and 0 for off. toggleLed reads
     * it only once hasLocalState is true, and updateBoxInfo resets that flag.
     */
    private var targetState = 0
    private var lastToggleTime = 0L
    private var hasLocalState = false

    private var supportsLed = false

    private var pageVisible = false

    private var pollIntervalMs = 7_000L

    /**
     * The icon shows the box info's led_state straight away. refreshLedState then hides the view
     * until the params request confirms LED support.
     */
    init {
        ledView.setImageResource(
            if (boxInfo?.extra?.getNormalIotInfo()?.led_state == 1) R.mipmap.m_devices_ic_led_open
            else R.mipmap.m_devices_ic_led_colse
        )
        refreshLedState()

        ledView.clickWithTrigger {
            // A tap within 3 seconds of the last toggle only shows a retry toast; for example, a
            // tap 2 s after toggling is rejected.
            if(System.currentTimeMillis() - lastToggleTime >= 3_000L) {
                toggleLed()
            } else {
                ToastUtils.show(R.string.m_devices_print_retry_tip)
            }
        }
    }

    fun destroy() {
        iotController.clearDisposables()
        printController.clearDisposables()
        loopRunning = false
        loopJob?.cancel()
    }

    fun setPageVisible(isShow: Boolean) {
        pageVisible = isShow
        updateVisibility()
    }

    fun refreshLedState() {
        supportsLed = false
        updateVisibility()
        // Without a printer device id no request is sent, so the view stays hidden.
        boxInfo?.deviceType?.printerDeviceId?.let { fetchPrintParams(it) }
    }

    fun fetchPrintParams(deviceTypeId: String) {
        printController.addDisposable(
            printController.getPrintParams(deviceTypeId)
                .subscribe(
                    {
                        onPrintParamsLoaded(it)
                    },
                    { }
                )
        )
    }

    private fun onPrintParamsLoaded(bean: CommonListBean<PrintParamBean>?) {
        // Only the first entry's params are searched for the LED key.
        val ledLightBean = bean?.list?.firstOrNull()?.paramsList
            ?.firstOrNull { it.key == FDMParamsIndex.LedLight.value }
        supportsLed = ledLightBean != null
        updateVisibility()
        updateLoop()
    }

    /**
     * The loop is started only if it is not already running, so repeated param loads do not launch
     * a second coroutine.
     */
    fun updateLoop() {
        if (supportsLed) {
            if (!loopRunning) {
                startLoop3()
            }
        } else {
            stopLoop3()
        }
    }

    fun startLoop3() {
        if (!supportsLed) return
        LogUtils.e("DeviceLedStateHelper startLoop()")
        val deviceName = boxInfo?.deviceName ?: return
        loopRunning = true
        loopJob = CoroutineLauncher.launch(AppDispatchers, DispatcherProvider.workDispatcher()) {
            while (loopRunning) {
                val now = System.currentTimeMillis()
                // 手动切换后10秒内保留用户设置的状态，之后同步云端设备状态
                if(now - lastToggleTime > 10_000L) {
                    val bean = findBoxByName(deviceName)
                    // The loop runs on a work dispatcher, so the icon is changed through post on
                    // the view's thread.
                    bean?.extra?.getNormalIotInfo()?.let { ledView.post { setLedOn(it.led_state == 1) } }
                }
                delay(pollIntervalMs)
            }
        }
    }

    fun stopLoop3() {
        if (loopRunning) {
            LogUtils.e("DeviceLedStateHelper stopLoop()")
        }
        loopRunning = false
        loopJob?.cancel()
    }

    fun toggleLed() {
        boxInfo?.let { bean ->
            // 变更设备状态
            val currentState = if (hasLocalState) targetState else bean.extra.getNormalIotInfo().led_state
            val state = if(currentState == 0) 1 else 0
            targetState = state
            hasLocalState = true
            ledView.setImageResource(
                if (targetState == 1) R.mipmap.m_devices_ic_led_open else R.mipmap.m_devices_ic_led_colse
            )
            LogUtils.e("DeviceLedStateHelper toggleState(targetState:$targetState)")
            lastToggleTime = System.currentTimeMillis()
            iotController.updateDeviceProperties(
                bean,
                object : ResultCallback2<IotCommonPropertyInfo> {
                    override fun onSuccess(data: IotCommonPropertyInfo?) {}

                    // On failure only a log line is written; the icon next changes when a poll
                    // runs after the 10-second window.
                    override fun onFailure(code: Int, data: String?, throwable: Throwable?) {
                        LogUtils.e("DeviceLedStateHelper toggleState(state:$targetState) -> fail:$data")
                    }
                },
                DevicesUpdateBean(
                    keyName = "led",
                    keyValue = targetState,
                    time = System.currentTimeMillis()
                )
            )
        }
    }

    fun updateVisibility() {
        if (pageVisible && supportsLed) {
            ledView.visibility = View.VISIBLE
        } else {
            ledView.visibility = View.GONE
        }
    }

    fun findBoxByName(dn: String?): DeviceBoxInfoBean? {
        return BoxListDataController.getInstance().devices.find { it.deviceName == dn }
    }

    fun updateBoxInfo(boxInfo: DeviceBoxInfoBean?) {
        this.boxInfo = boxInfo
        // Clearing hasLocalState and stopping the loop makes the new box start from its own state;
        // refreshLedState restarts the loop once its params load.
        hasLocalState = false
        stopLoop3()
        ledView.setImageResource(
            if (boxInfo?.extra?.getNormalIotInfo()?.led_state == 1) R.mipmap.m_devices_ic_led_open
            else R.mipmap.m_devices_ic_led_colse)
        refreshLedState()
    }

    fun setLedOn(on: Boolean) {
        targetState = if (on) 1 else 0
        ledView.setImageResource(
            if (on) R.mipmap.m_devices_ic_led_open else R.mipmap.m_devices_ic_led_colse)
    }
}
