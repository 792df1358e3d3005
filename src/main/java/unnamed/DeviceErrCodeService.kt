package unnamed

import com.rentetia.device.DeviceErrCodeBean
import com.rentetia.device.DeviceErrHintBean

/** The devices' error codes, as a DRouter service (DeviceErrorManager provides it). */
interface DeviceErrCodeService {
    /** The code [err] of device type [type]; null when it is 0 or unknown. */
    fun findErrCode(err: Int, type: Int): DeviceErrCodeBean?

    /** The hint's text in the app's language. */
    fun resolvePopHint(popHint: DeviceErrHintBean): String
}
