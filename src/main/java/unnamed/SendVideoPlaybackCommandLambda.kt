/*
 * Sends the video playback setting (1 for checked, 0 otherwise) to a device box. It then polls the
 * box's reported state before confirming the switch on the main thread. A non-zero reply code, a
 * thrown failure or a 15-second timeout records an error. That error is shown as a toast and the
 * switch is set back to the opposite state.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.sendVideoPlaybackCommand(
    checked: Boolean,
    deviceBox: DeviceBoxInfoBean,
    presenter: PrintPresenter
) {
    val value = if (checked) 1 else 0
    // Either a message string or a string resource id
    var error: Any? = null
    try {
        val bean = presenter.iotDevicesRepository.setVideoPlayBack(deviceBox, value)
        LogUtils.e(
            "YPrint",
            "VideoSettingFragment 发送指令 videoPlayBack${value}   返回: code:${bean?.code} msg:${bean?.msg}"
        )
        if (bean?.code == 0) {
            val currentTimeMillis = System.currentTimeMillis()
            var lastTime = currentTimeMillis
            var success = false
            // Poll the device state until it reports the new value or 15 seconds pass
            while (isActive && (lastTime - currentTimeMillis) <= 15000L && !success) {
                // The loop only reads boxInfo, so success depends on that state being refreshed
                // outside this function. The check runs before each one-second delay, so roughly
                // 16 checks happen before timing out.
                success = presenter.mDataControl.boxInfo.extra.getCommonProperty().videoPlayBack == value
                lastTime = System.currentTimeMillis()
                kotlinx.coroutines.delay(1000)
            }
            if (!success) {
                LogUtils.e("YPrint", "VideoSettingFragment 发送指令 videoPlayBack$value  timeOut")
                error = R.string.text_fail
            }
        } else {
            // A missing or blank server message falls back to the generic failure string.
            error = if (!bean?.msg.isNullOrBlank()) bean?.msg else R.string.text_fail
        }
    } catch (e: Throwable) {
        LogUtils.e(
            "YPrint",
            "VideoSettingFragment 发送指令 checked:$checked  error:${e.message}  isActive:${isActive}"
        )
        // A cancelled coroutine returns here and never touches the view.
        if (!isActive) return
        error = R.string.text_fail
    }
    withContext(Dispatchers.Main) {
        presenter.rootView.dismissDialogs()
        if (error == null) {
            presenter.rootView.setSelectedAll(checked)
        } else {
            presenter.rootView.showToast(error)
            presenter.rootView.setSelectedAll(!checked)
        }
    }
}
