/*
 * Waits 500 ms, refreshes the device type, then calls fetch on the routed device-info service when
 * one resolves.
 */
package unnamed

import com.didi.drouter.api.DRouter

import kotlinx.coroutines.delay

/**
 * 延迟刷新协程
 */
class DelayedRefreshCoroutine {

    suspend operator fun invoke() {
        // 延迟刷新设备类型
        delay(500)
        DeviceTypeManager.refresh()

        val umDeviceInfo = DRouter.build(UmDeviceInfoProvider::class.java).getService()
        umDeviceInfo?.fetch()
    }
}
