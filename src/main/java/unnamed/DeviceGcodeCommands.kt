/*
 * Builds DevicesUpdateBean commands for a printer. Most carry G-code text under the key "gcodeCmd"
 * with the current time. Fan and speed-mode updates use their own keys. readValue reads fan
 * percentages back from the box's IoT info. The methods share no state and can be called in any
 * order.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.module.print.parameterpage.FanType

class DeviceGcodeCommands : BaseDeviceCommand() {

    /**
     * Example: x and y only gives "G28 X Y" after trim. No axes gives "G28".
     */
    override fun createHomeCommand(box: DeviceBoxInfoBean?, x: Boolean, y: Boolean, z: Boolean): DevicesUpdateBean {
        val build = StringBuffer("G28 ")
        if (x) {
            build.append("X")
            build.append(" ")
        }
        if (y) {
            build.append("Y")
            build.append(" ")
        }
        if (z) {
            build.append("Z")
        }
        return DevicesUpdateBean("gcodeCmd", build.toString().trim(), time = System.currentTimeMillis())

    }

    /**
     * G90 switches to absolute positioning before the G1 move. X and Y each get F7800, and Z gets
     * F600. Example: x=10, z=5 gives "G90\nG1 X10.0 F7800 Z5.0 F600".
     */
    override fun createMoveCommand(x: Float?, y: Float?, z: Float?): DevicesUpdateBean {
        val build = StringBuffer("G90\nG1 ")
        if (x != null) {
            build.append("X")
            build.append(x)
            build.append(" F7800")
        }
        if (y != null) {
            if (x != null) {
                build.append(" ")
            }
            build.append("Y")
            build.append(y)
            build.append(" F7800")
        }
        if (z != null) {
            if (x != null || y != null) {
                build.append(" ")
            }
            build.append("Z")
            build.append(z)
            build.append(" F600")
        }
        return DevicesUpdateBean("gcodeCmd", build.toString().trim(), time = System.currentTimeMillis())

    }

    override fun buildUpdate(key: String, value: Int): DevicesUpdateBean {
        // Fan1 is remapped to the model-fan key as on/off: any positive value becomes 100, and
        // zero or negative becomes 0. Other keys pass the value through without a time.
        if (key == FDMParamsIndex.Fan1.value) return  DevicesUpdateBean(FanType.MODEL.key, if (value > 0) 100 else 0, time = System.currentTimeMillis())
        return DevicesUpdateBean(key, value)
    }

    /**
     * Fan1 and ModelFan both read modelFanPct. Unknown keys or missing info give 0, so null is
     * never returned.
     */
    override fun readValue(box: DeviceBoxInfoBean?, key: String): Int? {
        var value = 0
        when (key) {
            FDMParamsIndex.Fan1.value, FDMParamsIndex.ModelFan.value -> {
                value = box?.extra?.getNormalIotInfo()?.modelFanPct ?: 0
            }
            FDMParamsIndex.AuxiliaryFan.value -> {
                value = box?.extra?.getNormalIotInfo()?.auxiliaryFanPct ?: 0
            }
            FDMParamsIndex.CaseFan.value -> {
                value = box?.extra?.getNormalIotInfo()?.caseFanPct ?: 0
            }
        }
        return value
    }

    /**
     * Example: 95 gives "M221 S95".
     */
    override fun setFlowRate(value: Int): DevicesUpdateBean {
        val build = StringBuffer("M221 S").append(value)
        return DevicesUpdateBean("gcodeCmd", build.toString(), time = System.currentTimeMillis())

    }

    /**
     * Example: 120 gives "M220 S120".
     */
    override fun toUpdateBean(value: Int): DevicesUpdateBean {
        val build = StringBuffer("M220 S").append(value)
        return DevicesUpdateBean("gcodeCmd", build.toString(), time = System.currentTimeMillis())

    }

    override fun buildSpeedModeBean(value: Int): DevicesUpdateBean {
        return DevicesUpdateBean("speedMode", value, time = System.currentTimeMillis())
    }

    /**
     * value.toString() keeps a dot decimal whatever the locale. Example: 0.05 with high-speed Z
     * homing gives "SET_GCODE_OFFSET  Z_ADJUST=0.05 MOVE=1". A null info gives MOVE=0.
     */
    override fun setZOffset(info: DevicesIotInfoBean?, value: Float): DevicesUpdateBean {
        val build = String.format(
            "%s Z_ADJUST=%s MOVE=%d",
            "SET_GCODE_OFFSET ",
            value.toString(),
            if (info?.isHighSpeedZHome() == true) 1 else 0
        )
        return DevicesUpdateBean("gcodeCmd", build, time = System.currentTimeMillis())

    }

    companion object
}
