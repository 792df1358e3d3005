package unnamed

import kotlinx.coroutines.delay

/**
 * 延迟刷新协程
 */
class DelayedRefreshCoroutine {

    suspend operator fun invoke() {
        // 延迟刷新设备类型
        delay(500)
        // The refresh runs 500 ms after invocation.
        DeviceTypeManager.refresh()

        val umDeviceInfo = ServiceLocator2.provide(UmDeviceInfoProvider::class.java).get()
        // A null provider result just skips the fetch.
        umDeviceInfo?.fetch()
    }
}
