/*
 * Decides, per device box, whether a feature applies, and sets the screen orientation on the
 * current activity. Both checks end in the same fallback: Raspberry Pi boxes give false, and any
 * other box depends on VersionComparator comparing its box version with V1.02b28. LCD boxes take
 * different paths in the two checks: isSupportedBox rejects them outright, while
 * isLcdTFCardSupported compares AppConfig3's lcdSwitchForTFCard with the box version.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.shuyu.gsyvideoplayer.utils.Debuger

/**
 * 标题: 设备箱体工具类
 * <p>
 * 功能描述:
 *  按箱体类型与硬件版本（V1.02b28）判断对应功能是否支持
 */
object BoxUtils {
    const val charsetName = "utf8"


    /** 是否为支持的箱体*/
    fun isSupportedBox(item: DeviceBoxInfoBean): Boolean {
        // Branches are tried in order, so an LCD, high-speed, Nebula, Sonic or Sonic Pad box is
        // false even when its slugVer is 3.
        return when {
            // 排除LCD版本
            item.type == DeviceBoxType.LCD_BOX.v -> false
            // 排除高速、星云、Sonic、Sonic Pad 型号
            item.isHighSpeed() || item.isNebula() || item.isSonic() || item.isSonicPad() -> false
            // slugVer 为 3 的型号直接支持
            (item.deviceType?.slugVer == 3) -> true
            else -> {
                val version = item.getBoxVersion()
                when {
                    //树莓派：跳过版本检测
                    item.isRaspberryPie() -> {
                        false
                    }

                    // 使用版本比较判断
                    else -> VersionComparator.isNewer(version, "V1.02b28")
                }
            }
        }
    }


    /** lcd型号是否使用tf卡*/
    fun isLcdTFCardSupported(item: DeviceBoxInfoBean) : Boolean {
        return when {
            //lcd
            item.type == DeviceBoxType.LCD_BOX.v -> VersionComparator.isSameOrOlder(AppConfig3.config.lcdSwitchForTFCard, item.getBoxVersion())
            else -> {
                val version = item.getBoxVersion()
                when {
                    //树莓派：跳过版本检测
                    item.isRaspberryPie() -> {
                        false
                    }

                    // 使用版本比较判断
                    else -> VersionComparator.isNewer(version, "V1.02b28")
                }
            }
        }
    }

    /**设置屏幕方向；Android 8.0/8.1 上的 IllegalStateException 单独记录*/
    internal fun setOrientation(ori: Int) {
        val context: Context? = Utils.getCurrentContext()
        // A null or non-Activity context makes the call do nothing.
        if (context is Activity) {
            try {
                context.requestedOrientation = ori
            } catch (e:IllegalStateException) {
                // The exception is swallowed at every API level; only API 26 and 27 send it to
                // Debuger, and the rest print the stack trace.
                when(Build.VERSION.SDK_INT) {
                    Build.VERSION_CODES.O,Build.VERSION_CODES.O_MR1 -> {
                        Debuger.printfError("OrientationUtils", e)
                    }
                    else -> {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
