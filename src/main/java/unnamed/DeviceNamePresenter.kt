/*
 * Drives adding and renaming a device box from a name screen. Both paths reject a deviceName
 * shorter than 4 characters, hide loading, put a default hint string in place of an empty name and
 * send the request through DeviceBoxRepository. On success, refreshAfterSync asks
 * IotDevicesRepository2 for the host name in a coroutine. If the view still allows a refresh, it
 * then clears the pending state and shows the box info. Key-file uploads also run on scope, which
 * onDestroy cancels along with both repositories' disposables.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlinx.coroutines.Dispatchers

class DeviceNamePresenter(rootView: BoxPageCallback) : DeviceNameContract {
    val view = rootView
    private val mode=DeviceBoxRepository()
    private val deviceService = IotDevicesRepository2()
    private val scope=ScopeUtils.createScope(Dispatchers.Main)
    override fun addDevice(info: DeviceBoxInfoBean, name: String) {
        // 判断设备名的长度小于4，说明设备名称错误，需要拦截
        if(info.deviceName.length<4){
            view.showTip(R.string.m_devices_not_found)
            return
        }

        view.hideLoading()
        var name = name
        if (name.isEmpty()) {
            // Falls back to an empty string when the view has no context.
            name = view.getViewContext()?.resources?.getString(com.rentetia.baselibrary.R.string.m_devices_blue_add_hint) ?: ""
        }
        info.name = name
        mode.addDevice(info, AddDeviceCallback(info, this))

    }

    fun syncNameToPrinter(boxInfoBean: DeviceBoxInfoBean, afterSync: () -> Unit) {
        CoroutineLauncher.launch(scope) {
            // A failure is logged and swallowed, so the view still refreshes.
            val sycNameError = runCatching { deviceService.getHostName(boxInfoBean) }.exceptionOrNull()
            if (sycNameError != null) {
                LogUtils.e("AddDeviceNamePresenter sycNameToPrinter error:${sycNameError.message}")
            }
            // afterSync is skipped when view.canRefresh() returns false.
            if (view.canRefresh()) {
                afterSync()
            }
        }
    }

    fun uploadKeyFileIfNeeded(
        boxInfoBean: DeviceBoxInfoBean,
        afterUpload: (() -> Unit)?,
    ) {
        // A blank keyFileToken skips the coroutine and calls afterUpload at once.
        if (boxInfoBean.keyFileToken.isBlank()) {
            if (afterUpload != null) {
                afterUpload()
            }
            return
        }
        CoroutineLauncher.launch(scope) {
            // Any failure of sendJwtToken is discarded, and afterUpload still runs.
            runCatching { deviceService.sendJwtToken(boxInfoBean) }
            if (afterUpload != null) {
                afterUpload()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mode.clearDisposables()
        ScopeUtils.cancel(scope)
        deviceService.clearDisposables()
    }
    override fun editDevice(info: DeviceBoxInfoBean, name: String) {
        // 判断设备名的长度小于4，说明设备名称错误，需要拦截
        if(info.deviceName.length<4){
            view.showTip(R.string.m_devices_not_found)
            return
        }

        view.hideLoading()
        // This upload has no callback, so it runs alongside the rename rather than before it.
        uploadKeyFileIfNeeded(info, null)
        var name = name
        if (name.isEmpty()) {
            name = view.getViewContext()?.resources?.getString(com.rentetia.baselibrary.R.string.m_devices_blue_add_hint) ?: ""
        }
        info.name = name
        mode.renameDevice(info, object : ResultCallback2<DeviceBoxInfoBean> {
            override fun onSuccess(result: DeviceBoxInfoBean?) {
                // Refreshes with the edited info, not the returned result, which may be null.
                refreshAfterSync(info)
            }

            override fun onFailure(code: Int, msg: String?, ex: Throwable?) {
                view.clearPending()
                view.showTip(if (msg.isNullOrEmpty()) R.string.m_devices_tips_edit_device_failed else msg )
            }

        })
    }

    /**
     * 同步名称到机器，完成后刷新视图
     */
    fun refreshAfterSync(boxInfoBean: DeviceBoxInfoBean){
        syncNameToPrinter(boxInfoBean) {
            view.clearPending()
            view.showBoxInfo(boxInfoBean)
        }
    }
}
