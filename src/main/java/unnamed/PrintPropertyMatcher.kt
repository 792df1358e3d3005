/*
 * Decides whether a device's reported property info already reflects a requested command, chosen
 * by the command's key name. Most branches compare the requested value with a field of the info
 * only when it is a DevicesIotInfoBean, and count any other info type as a match. Int and Double
 * values are accepted, and a Double is truncated to Int before integer comparisons. "stop",
 * "pause", "setPrinterPowerOff" and unknown keys always report no match. "print" and "localprint"
 * compare print ids, and "gcodeCmd" defers to DeviceProfileResolver.checkUpdateState.
 */
package unnamed

import android.text.TextUtils
import com.rentetia.moduledevices.helper.UpdateBeanState
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo

object PrintPropertyMatcher {

    fun matches(
        keyName: String,
        keyValue: Any,
        printId: String,
        info: IotCommonPropertyInfo,
    ): Boolean {
        // The when is used as a statement, so each branch returns its own result.
        when (keyName) {
            "led" -> {
                if (info is DevicesIotInfoBean) {
                    // A Double such as 1.9 is truncated to 1 before the comparison with led_state,
                    // and a value of any other type never matches.
                    return if (keyValue is Int) keyValue == info.led_state
                    else if (keyValue is Double) keyValue.toInt() == info.led_state
                    else false
                }
                // Info that is not a DevicesIotInfoBean has no led state to check, so it counts as
                // a match.
                return true
            }

            "print" -> return TextUtils.equals(printId, info.printId)

            "localprint" -> return TextUtils.equals(printId, info.printId)

            "stop" -> return false

            "pause" -> return false

            "connect" -> {
                return if (info is DevicesIotInfoBean) {
                    // Unlike "led" and "fan", a value that is neither Int nor Double counts as a
                    // match here.
                    when (keyValue) {
                        is Int -> keyValue == info.connect
                        is Double -> keyValue.toInt() == info.connect
                        else -> true
                    }
                } else true
            }

            "fan" -> {
                return if (info is DevicesIotInfoBean) {
                    if (keyValue is Int) keyValue == info.fanSwitch
                    else if (keyValue is Double) keyValue.toInt() == info.fanSwitch
                    else false
                } else true
            }

            "setFeedratePct" -> {
                return if (info is DevicesIotInfoBean) {
                    // A Double such as 100.0 is truncated to 100; other values that do not parse
                    // as Int are compared as 0.
                    val inputNumValue = if (keyValue is Double) keyValue.toInt() else keyValue.toString().toIntOrNull() ?: 0
                    inputNumValue == info.curFeedratePct
                } else true
            }

            "bedTemp2" -> {
                return if (info is DevicesIotInfoBean) {
                    // Temperatures are compared as exact Float equality: Int 60 becomes 60.0f, and
                    // Double 60.5 becomes 60.5f before the comparison with targetBedTemp.
                    if (keyValue is Int) keyValue.toFloat() == info.targetBedTemp
                    else if (keyValue is Double) keyValue.toFloat() == info.targetBedTemp
                    else false
                } else true
            }

            "nozzleTemp2" -> {
                return if (info is DevicesIotInfoBean) {
                    if (keyValue is Int) keyValue.toFloat() == info.targetNozzleTemp
                    else if (keyValue is Double) keyValue.toFloat() == info.targetNozzleTemp
                    else false
                } else true
            }

            "boxTemp2" -> {
                return if (info is DevicesIotInfoBean) {
                    if (keyValue is Int) keyValue.toFloat() == info.targetBoxTemp
                    else if (keyValue is Double) keyValue.toFloat() == info.targetBoxTemp
                    else false
                } else true
            }

            "gcodeCmd" -> {
                return if (info is DevicesIotInfoBean) {
                    // The key, value and print id are wrapped in an update bean, and only the SUC
                    // state counts as a match.
                    val param = DevicesUpdateBean(keyName, keyValue, printId)
                    val state = DeviceProfileResolver.checkUpdateState(param, info)
                    state == UpdateBeanState.SUC
                } else true
            }

            "changeCurPrintCount", "numberOfCopies" -> {
                return if (info is DevicesIotInfoBean) {
                    if (keyValue is Int) {
                        // The requested copy count is compared with the total of remaining and
                        // already printed copies, so 3 left plus 2 printed matches 5.
                        keyValue == info.timesLeftToPrint + info.printedTimes
                    } else if (keyValue is Double) {
                        keyValue.toInt() == info.timesLeftToPrint + info.printedTimes
                    } else false
                } else true
            }

            "setPrinterPowerOff" -> return false

            "timesLeftToPrint" -> {
                return if (info is DevicesIotInfoBean) {
                    if (keyValue is Int) {
                        // Only the remaining count is compared here, so copies already printed are
                        // not included.
                        keyValue == info.timesLeftToPrint
                    } else if (keyValue is Double) {
                        keyValue.toInt() == info.timesLeftToPrint
                    } else false
                } else true
            }

            else -> return false
        }
    }
}
