/*
 * Exposes DeviceErrorMessages as a DRouter service by forwarding both lookups unchanged to the
 * shared DeviceErrorManager instance; it keeps no state of its own.
 */
package unnamed

import android.content.Context
import android.text.SpannedString
import com.rentetia.device.DeviceErrCodeBean
import com.didi.drouter.annotation.Service

@Service(function = arrayOf(DeviceErrorMessages::class))
class DeviceErrServiceImpl : DeviceErrorMessages {
    override fun getErrorMessage(context: Context, deviceErr: DeviceErrCodeBean): SpannedString{
        return DeviceErrorManager.instance.getErrorMessage(context,deviceErr);
    }

    override fun findErrorCode(errCode: Int, type: Int): DeviceErrCodeBean?{
        return       DeviceErrorManager.instance.findErrorCode(errCode,type);
    }
}
