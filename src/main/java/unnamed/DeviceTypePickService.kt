package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import com.didi.drouter.annotation.Service
import com.rentetia.baselibrary.module.common.CommonActivity

/**
 * The DRouter ResultCallback that the G-code details and the device edit page ask to pick a printer type: opens
 * the type list ("/device/type/select") for the page's result under the given request code ("device_info").
 */
@Service(function = [ResultCallback::class])
class DeviceTypePickService : ResultCallback {
    override fun onResult(any: Any?, code: Int) {
        when (any) {
            is Fragment -> CommonActivity.startFromFragment(any, "", "/device/type/select", null, code)
            is Activity -> CommonActivity.startFromActivity(any, "", "/device/type/select", null, code)
        }
    }
}
