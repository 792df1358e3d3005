/*
 * Turns a failed device command into at most one toast, or into an offline callback, based on the
 * error code, the box's two-way flag and which update keys were sent. A candidate message comes
 * from msg. A key-specific command is found by scanning the beans, and a power-off tip overrides
 * every code-based choice. The toast payload is either a String or a string resource id, which is
 * why it is typed Any.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.R
import com.rentetia.moduledevices.R as DevicesR
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotErrorCode

object DeviceErrorHandler {
    fun showErrorToast(context: Context?,
        boxInfoBean: DeviceBoxInfoBean,
        code: Int,
        msg: String?,
        showToast: (Any) -> Unit,
        offline: () -> Unit,
        vararg updateBeans: DevicesUpdateBean?
    ) {
        // A null msg gives no default text. A blank msg becomes the unknown-error label plus the
        // code, so code 7 gives "<label>:7".
        var toastString: Any? = msg?.let {
            if (it.isBlank()) "${context?.getString(R.string.error_text_unknown)}:$code" else it
        }
        val isTwoWay = boxInfoBean.isTwoWay()
        var powerOffTip: Int? = null
        // The first bean carrying a command key decides whether a key-specific tip applies
        val supportCommand: String? = run {
            // Beans with other keys or null keys are skipped, and the first matching bean ends the
            // scan.
            for (bean in updateBeans) {
                when (bean?.keyName) {
                    "repoPlrStatus", "stop", "pause" -> return@run if(isTwoWay){
                        bean?.keyName
                    } else {
                        null
                    }
                    "setPrinterPowerOff" -> return@run if(isTwoWay){
                        bean?.keyName
                    } else {
                        // On a one-way box, a power-off failure whose code is not OFFLINE sets the
                        // power-off tip and yields no command.
                        code.takeUnless { it == IotErrorCode.OFFLINE.v }
                            ?.let {
                                powerOffTip = DevicesR.string.m_devices_power_off_fail
                                null
                            }
                    }
                }
            }
            null
        }
        toastString = powerOffTip ?:kotlin.run {
            when{
                // Key and busy codes show their specific tip only when a command was found.
                // Otherwise the earlier message stays.
                code == IotErrorCode.KEY_UN_SUPPORT.v->{
                    supportCommand?.let{
                        DevicesR.string.m_devices_tip_key_error
                    }?:toastString
                }
                code ==  IotErrorCode.KEY_ERROR.v -> {
                    supportCommand?.let{
                        DevicesR.string.m_devices_tip_key_error
                    }?:toastString
                }
                code == IotErrorCode.DEVICES_BUSY.v->{
                    supportCommand?.let{ _ ->
                        DevicesR.string.m_devices_tip_device_busy
                    }?: toastString
                }
                code == IotErrorCode.TIME_OUT.v ->DevicesR.string.m_devices_tip_time_out
                code == IotErrorCode.ERROR.v ->R.string.load_text_network_no_connect
                // Offline runs the callback and leaves nothing to toast.
                code == IotErrorCode.OFFLINE.v ->{
                    offline()
                    null
                }
                else ->toastString
            }
        }
        toastString?.let(showToast)
    }

    fun hasUpdateKey(key: String, vararg updateBeans: DevicesUpdateBean): Boolean{
        // Returns true if any bean carries the key, and false when no beans are passed.
        return updateBeans.firstOrNull { it.keyName == key } != null
    }
}
