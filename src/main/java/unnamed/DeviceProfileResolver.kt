/*
 * Picks a command object for a device from its box info, and classifies pending speed and flow
 * changes against the values the device reports. Each of the four profiles is created lazily on
 * first use and then reused for every call. checkUpdateState reads the command string stored in an
 * update, strips its prefix and compares the number with the live IoT value. Once enough time has
 * passed since the update's time without a match, it reports a time-out.
 */
package unnamed

import com.rentetia.moduledevices.helper.UpdateBeanState
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

/**
 * 根据设备信息选择对应的指令实现。
 */
object DeviceProfileResolver {
    /** Callers reach the object as DeviceProfileResolver.instance too. */
    val instance: DeviceProfileResolver get() = this


    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private val defaultProfileLazy: Lazy<GcodeCommandFactory> =
        lazy { createDefaultProfile() }

    private val highSpeedProfileLazy: Lazy<DeviceGcodeCommands> =
        lazy { createHighSpeedProfile() }

    private val sonicProfileLazy: Lazy<DeviceUpdateFactory> =
        lazy { createSonicProfile() }

    private val raspberryProfileLazy: Lazy<GcodeDeviceCommands> =
        lazy { createRaspberryProfile() }

    private fun createDefaultProfile(): GcodeCommandFactory {
        return GcodeCommandFactory()
    }
    private fun createHighSpeedProfile(): DeviceGcodeCommands {
        return DeviceGcodeCommands()
    }
    private fun createRaspberryProfile(): GcodeDeviceCommands {
        return GcodeDeviceCommands()
    }

    private fun createSonicProfile(): DeviceUpdateFactory {
        return DeviceUpdateFactory()
    }
    fun getDefaultProfile(): GcodeCommandFactory {
        return defaultProfileLazy.value
    }

    fun getHighSpeedProfile(): DeviceGcodeCommands {
        return highSpeedProfileLazy.value
    }
    fun getRaspberryProfile(): GcodeDeviceCommands {
        return raspberryProfileLazy.value
    }
    fun getSonicProfile(): DeviceUpdateFactory {
        return sonicProfileLazy.value
    }
    /**
     * Checks run in order, so a bean flagged both sonic and high-speed gets the sonic profile.
     * Nebula and high-speed share one profile, and null or unflagged info gets the default.
     */
    fun resolveProfile(boxInfoBean: DeviceBoxInfoBean?): BaseDeviceCommand {
        return when {
            boxInfoBean?.isSonic() == true -> getSonicProfile()
            boxInfoBean?.isNebula() == true -> getHighSpeedProfile()
            boxInfoBean?.isHighSpeed() == true -> getHighSpeedProfile()
            boxInfoBean?.isRaspberryPie() == true -> getRaspberryProfile()
            else -> getDefaultProfile()
        }
    }

    /**
     * 根据更新项状态计算最终状态
     * @param updateBean 更新项
     * @param iotInfoBean 设备IOT信息
     * @return 最终的更新状态
     */
    fun checkUpdateState(
        updateBean: DevicesUpdateBean,
        iotInfoBean: DevicesIotInfoBean
    ): UpdateBeanState {
        // Example: keyValue "M220 S120" leaves "120", and a reported 120 gives SUC. Otherwise an
        // update 11000 ms old is TimeOut here, but would still be SETTINGS under the 12000 ms
        // flow-rate limit. The remainder must parse as a float.
        return if (isFeedRateCommand(updateBean.keyValue.toString())) {
            val value = updateBean.keyValue.toString().replace("M220 S", "")
            if (iotInfoBean.curFeedratePct.toFloat() == value.toFloat()) {
                UpdateBeanState.SUC
            } else if (System.currentTimeMillis() - updateBean.time >= 10000L) {
                UpdateBeanState.TimeOut
            } else {
                UpdateBeanState.SETTINGS
            }
        } else if (isFlowRateCommand(updateBean.keyValue.toString())) {
            val value = updateBean.keyValue.toString().replace("M221 S", "")
            if (iotInfoBean.curFlowratePct == value.toFloat()) {
                UpdateBeanState.SUC
            } else if (System.currentTimeMillis() - updateBean.time >= 12000L) {
                UpdateBeanState.TimeOut
            } else {
                UpdateBeanState.SETTINGS
            }
        } else {
            // Any other command string is UnKnow regardless of age.
            UpdateBeanState.UnKnow
        }
    }

    /** 流量命令(M221) */
    fun isFlowRateCommand(keyValue: String): Boolean {
        return keyValue.startsWith("M221 S")
    }

    /** 进给速率命令(M220) */
    fun isFeedRateCommand(keyValue: String): Boolean {
        return keyValue.startsWith("M220 S")
    }
}
