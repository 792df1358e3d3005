/*
 * Turns device actions into DevicesUpdateBean updates stamped with the current time: G-code move
 * and M220 commands under the key gcodeCmd, and a fan on/off update.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

class GcodeDeviceCommands : GcodeCommandFactory() {

    override fun createMoveCommand(x: Float?, y: Float?, z: Float?): DevicesUpdateBean {
        // Only non-null axes are written. For example, x=1.0, y=null, z=2.5 gives "G0 X1.0 Z2.5";
        // trim drops the trailing space left when z is null, and all nulls give "G0".
        val sb = StringBuffer("G0 ")
        x?.let {
            sb.append("X$x").append(" ")
        }
        y?.let {
            sb.append("Y$y").append(" ")
        }
        z?.let {
            sb.append("Z$z")
        }
        val cmd = sb.toString().trim();
        return DevicesUpdateBean(
            "gcodeCmd",
            cmd,
            time = System.currentTimeMillis()
        )
    }

    override fun buildUpdate(key: String, value: Int): DevicesUpdateBean? {
        // Both fan parameter keys map to one fan switch. Any positive value, such as 128, sends 1,
        // and zero or a negative value sends 0; other keys return null.
        if (key == FDMParamsIndex.Fan1.value || key == FDMParamsIndex.ModelFan.value) {
            return DevicesUpdateBean(
                keyName = "fan",
                keyValue = if (value > 0) 1 else 0,
                time = System.currentTimeMillis()
            )
        }
        return null
    }

    override fun readValue(info: DeviceBoxInfoBean?, type: String): Int? {
        if (type == FDMParamsIndex.Fan1.value || type == FDMParamsIndex.ModelFan.value) {
            return info?.extra?.getNormalIotInfo()?.fanSwitch
        }
        return null
    }

    override fun toUpdateBean(currentValue: Int): DevicesUpdateBean {
        // For example, 90 gives "M220 S90".
        val cmd = String.format("%s%s", "M220 S", currentValue.toString())
        return DevicesUpdateBean(
            "gcodeCmd", cmd,
            time = System.currentTimeMillis()
        )
    }

}
