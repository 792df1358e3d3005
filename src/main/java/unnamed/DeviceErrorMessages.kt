package unnamed

import android.content.Context
import android.text.SpannedString
import com.rentetia.device.DeviceErrCodeBean

/**
 * 定义一台设备的错误信息处理方案
 */
interface DeviceErrorMessages {
    /**
     * 获取错误值的错误信息
     *
     * @param context 上下文
     * @param deviceErr 错误码信息
     * @return 错误信息
     */
    fun getErrorMessage(context: Context, deviceErr: DeviceErrCodeBean): SpannedString

    /**
     * 获取错误码信息
     *
     * @param err 错误码
     * @param type 错误码类型
     * @return 错误码信息
     */
    fun findErrorCode(err: Int, type: Int): DeviceErrCodeBean?
}
