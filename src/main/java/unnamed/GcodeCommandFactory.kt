/*
 * Builds the DevicesUpdateBean messages sent to a printer box for homing, moves, fan switching,
 * print speed and the endstop query. Homing and the endstop query carry G-code under the gcodeCmd
 * type, while full homing on a supported box, fans, moves and speed use their own type names.
 * Every bean built here is stamped with the current time.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

/**
 * open 可继承
 */
open class GcodeCommandFactory : BaseDeviceCommand() {

	/**
	 * 创建归零指令
	 * [boxInfo] 盒子信息
	 * [xHome]x轴是否归零
	 * [yHome]y轴是否归零
	 * [zHome]z轴是否归零
	 */
	override fun createHomeCommand(
		boxInfo: DeviceBoxInfoBean?,
		xHome: Boolean,
		yHome: Boolean,
		zHome: Boolean
	): DevicesUpdateBean {
		// Homing all three axes sends the autohome type on a supported box and falls back to plain
		// G28 otherwise.
		return if (xHome && yHome && zHome) {
			//都归零，则用类型标识
			if (boxInfo != null && isVersionSupported(boxInfo)) {
				DevicesUpdateBean(
					"autohome",
					keyValue = 0,
					time = System.currentTimeMillis()
				)

			} else {
				DevicesUpdateBean(
					"gcodeCmd",
					"G28 ".trim(),
					time = System.currentTimeMillis()
				)
			}
		} else {
			// Only the chosen axes are listed: x and z give "G28 X Z", and no axis trims to "G28".
			val sb = StringBuffer()
			sb.append("G28 ")
			if (xHome) sb.append("X").append(" ")
			if (yHome) sb.append("Y").append(" ")
			if (zHome) sb.append("Z")
			DevicesUpdateBean(
				"gcodeCmd",
				sb.toString()
					.trim(),
				time = System.currentTimeMillis()
			)
		}
	}

	/**
	 * 创建设置位置指令
	 * [x]x坐标
	 * [y]y坐标
	 * [z]z坐标
	 */
	override fun createMoveCommand(x: Float?, y: Float?, z: Float?): DevicesUpdateBean {
		// Null axes are skipped: x=10, z=2.5 gives "X10.0 Z2.5", and all null gives an empty
		// payload.
		val sb = StringBuffer()
		sb.also {
			if (x != null) {
				sb.append("X").append(x).append(" ")
			}
			if (y != null) {
				sb.append("Y").append(y).append(" ")
			}
			if (z != null) {
				sb.append("Z").append(z)
			}
		}
		return DevicesUpdateBean(
			"setPosition",
			sb.toString()
				.trim(),
			time = System.currentTimeMillis()
		)
	}

	/**
	 * 创建风扇指令
	 * [key]风扇key
	 * [value]风扇值 > 0 打开
	 */
	override fun buildUpdate(key: String, value: Int): DevicesUpdateBean? {
		// Only the two fan keys map to a command: any positive value sends 1 (on), zero or
		// negative sends 0, and other keys give null.
		return if (key == FDMParamsIndex.Fan1.value || key == FDMParamsIndex.ModelFan.value) {

			DevicesUpdateBean(
				"fan",
				if (value > 0) 1 else 0,
				time = System.currentTimeMillis()
			)
		} else null
	}

	/**
	 * 获取风扇开关状态
	 */
	override fun readValue(info: DeviceBoxInfoBean?, type: String): Int? {
		return if (type == FDMParamsIndex.Fan1.value || type == FDMParamsIndex.ModelFan.value) {
			// Null when info, its extra or the IoT info is missing.
			info?.extra?.getNormalIotInfo()?.fanSwitch
		} else null

	}

	/**
	 * 获取限位状态
	 */
	override fun getAxisZeroUpdate(boxInfo: DeviceBoxInfoBean?): DevicesUpdateBean {
		return DevicesUpdateBean(
			"gcodeCmd",
			"M119",
			time = System.currentTimeMillis(),
			method = "get"
		)
	}

	/**
	 * 获取调整打印速度
	 * [currentValue]当前速度
	 */
	override fun toUpdateBean(currentValue: Int): DevicesUpdateBean {
		return DevicesUpdateBean(
			"setFeedratePct",
			currentValue,
			time = System.currentTimeMillis()
		)
	}

	/**
	 * 判断版本是否支持
	 * [mBoxInfo]盒子信息
	 */
	fun isVersionSupported(mBoxInfo: DeviceBoxInfoBean): Boolean {
		// Smart, Sonic and Raspberry Pi boxes always qualify; others need a version newer than
		// V1.03b18.
		return if (mBoxInfo.isSmart() || mBoxInfo.isSonic() || mBoxInfo.isRaspberryPie()) {
			true
		} else {
			VersionComparator.isNewer(mBoxInfo.getBoxVersion(), "V1.03b18")
		}
	}

	companion object {

	}
}
