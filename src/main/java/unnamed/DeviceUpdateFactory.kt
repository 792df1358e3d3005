/*
 * Maps fan, homing, axis-zero query, feed-rate and move requests to DevicesUpdateBean commands,
 * each stamped with the current time in milliseconds. readValue and buildUpdate handle only the
 * Fan1 and ModelFan keys and return null for any other key. The homing and move builders put the
 * chosen axes into a space-separated string, and homing sends the number 0 when all three axes are
 * chosen.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

class DeviceUpdateFactory : BaseDeviceCommand() {
    override fun readValue(info: DeviceBoxInfoBean?, type: String) = if (type == FDMParamsIndex.Fan1.value || type == FDMParamsIndex.ModelFan.value) info?.extra?.getNormalIotInfo()?.fanSwitch else null

    override fun buildUpdate(key: String, value: Int): DevicesUpdateBean? {
        // Any positive value turns the fan on with 1, and zero or a negative value sends 0.
        return if (key == FDMParamsIndex.Fan1.value || key == FDMParamsIndex.ModelFan.value) DevicesUpdateBean("fan", if (value > 0) 1 else 0, time = System.currentTimeMillis()) else null
    }

    /**
     * 自动回零
     */
    override fun createHomeCommand(boxInfo: DeviceBoxInfoBean?, x: Boolean, y: Boolean, z: Boolean): DevicesUpdateBean {
        // Example: x and z only gives "X Z", and x only gives "X" because trim drops the trailing
        // space. With no axis chosen the value is an empty string.
        var axis = if(x&&y&&z) {
            0
        } else {
            val sb = StringBuffer()
            if (x){
                sb.append("X")
                sb.append(" ")
            }
            if (y) {
                sb.append("Y")
                sb.append(" ")
            }
            if (z) {
                sb.append("Z")
            }
            sb.toString().trim()
        }
        return DevicesUpdateBean("autohome", axis, time = System.currentTimeMillis())
    }

    override fun getAxisZeroUpdate(boxInfo: DeviceBoxInfoBean?): DevicesUpdateBean {
        return DevicesUpdateBean("ReqPrinterPara", 2, "", System.currentTimeMillis(), "get")
    }

    override fun toUpdateBean(currentValue: Int): DevicesUpdateBean? {
        return DevicesUpdateBean("setFeedratePct", currentValue, time = System.currentTimeMillis())
    }

    override fun createMoveCommand(x: Float?, y: Float?, z: Float?): DevicesUpdateBean? {
        val sb = StringBuffer()
        if (x != null) {
            sb.append("X")
            sb.append(x)
            sb.append(" ")
        }
        if (y != null) {
            sb.append("Y")
            sb.append(y)
            sb.append(" ")
        }
        if (z != null) {
            sb.append("Z")
            sb.append(z)
        }
        // Example: x=10.0 and z=2.5 give "X10.0 Z2.5"; if all three are null the value is an empty
        // string.
        val value = sb.toString().trim()
        return DevicesUpdateBean("setPosition", value, time = System.currentTimeMillis())
    }
}
