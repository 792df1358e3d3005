package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.drouter.annotation.Service
import com.rentetia.baselibrary.module.common.CommonActivity

/**
 * The DRouter ResultCallback that the G-code details and the device edit page ask to pick a printer type: opens
 * the type list ("/device/type/select") for the page's result under the given request code. With "hint" set, as the
 * print parameter pages open it, a pick closes the list and comes back whole under "device_info", which both callers read.
 */
@Service(function = [ResultCallback::class])
class DeviceTypePickService : ResultCallback {
    override fun onResult(any: Any?, code: Int) {
        val args = Bundle().apply { putBoolean("hint", true) }
        when (any) {
            is Fragment -> CommonActivity.startFromFragment(any, "", "/device/type/select", args, code)
            is Activity -> CommonActivity.startFromActivity(any, "", "/device/type/select", args, code)
        }
    }
}
