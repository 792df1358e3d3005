package unnamed

import com.rentetia.moduledevices.model.bean.DeviceFirmwareTipBean

/**
 * Whether a device has firmware to upgrade to: the server offers a newer firmware, or the latest box
 * version it reports is newer than the one the box runs (type is the DeviceBoxType, kept for the callers).
 */
class FirmwareUpgradeChecker private constructor() {

    fun needUpgrade(type: Int, newerFirmware: DeviceFirmwareTipBean?, boxVersion: String?, latestBoxVersion: String?): Boolean {
        if (newerFirmware != null) return true
        if (boxVersion.isNullOrEmpty()) return false
        return VersionComparator.isNewer(latestBoxVersion ?: "", boxVersion)
    }

    fun isUpgradeNeeded(type: Int, newerFirmware: DeviceFirmwareTipBean?, boxVersion: String?, latestBoxVersion: String?) =
        needUpgrade(type, newerFirmware, boxVersion, latestBoxVersion)

    fun hasNewFirmware(type: Int, newerFirmware: DeviceFirmwareTipBean?, boxVersion: String?, latestBoxVersion: String?) =
        needUpgrade(type, newerFirmware, boxVersion, latestBoxVersion)

    companion object {
        @get:JvmName("instanceValue")
        val instance: FirmwareUpgradeChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirmwareUpgradeChecker() }

        @JvmStatic fun getInstance() = instance

        @JvmStatic fun get() = instance
        @JvmStatic fun checker() = instance
    }
}
