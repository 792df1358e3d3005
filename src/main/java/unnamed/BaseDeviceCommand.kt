package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

/**
 * The commands of one kind of printer for the control page (home, move, fans, speed, flow, Z
 * offset and the axis state request). Each profile overrides what its firmware takes; a command
 * it does not take is null.
 */
abstract class BaseDeviceCommand {

    open fun createHomeCommand(boxInfo: DeviceBoxInfoBean?, xHome: Boolean, yHome: Boolean, zHome: Boolean): DevicesUpdateBean? = null

    open fun createMoveCommand(x: Float? = null, y: Float? = null, z: Float? = null): DevicesUpdateBean? = null

    /** The command that sets the parameter (a fan) [key] to [value]. */
    open fun buildUpdate(key: String, value: Int): DevicesUpdateBean? = null

    /** The value the box reports for the parameter (a fan) [type]. */
    open fun readValue(info: DeviceBoxInfoBean?, type: String): Int? = null

    open fun getAxisZeroUpdate(boxInfo: DeviceBoxInfoBean?): DevicesUpdateBean? = null

    /** The command that sets the print speed (feedrate) to [currentValue] percent. */
    open fun toUpdateBean(currentValue: Int): DevicesUpdateBean? = null

    open fun buildSpeedModeBean(value: Int): DevicesUpdateBean? = null

    open fun setFlowRate(value: Int): DevicesUpdateBean? = null

    open fun setZOffset(info: DevicesIotInfoBean?, value: Float): DevicesUpdateBean? = null
}
