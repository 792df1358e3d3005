/*
 * Builds the header map attached to tracked events. Device and app fields are gathered into a
 * shared map on the first read of eventParams and reused after that. Each read copies them into a
 * new map and adds per-call values: the logged-in user id, a network flag, the current time and a
 * record id.
 */
package com.rentetia.libuser.helper

import android.os.Build
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.event.base.EventParamsAction
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.AppUtils
import java.util.HashMap
import unnamed.AppConfig3
import unnamed.CallbackRegistry
import unnamed.DeviceInfo

/**
 * 收集事件头
 *
 */
internal class EventParamsHelper : EventParamsAction {

    private val params = HashMap<String, Any>()
    private var carrierOperator = AppUtils.CARRIEROPERATOR.NONE

    init {
        // Read once when the helper is created, so every later event reuses this carrier value.
        carrierOperator = AppUtils.getCarrierOperator(BaseApplication.appContext)
    }

    override val eventParams: HashMap<String, Any>
        get() {
            if (params.isEmpty()) {
                params["app_ver"] = AppUtils.getVersionName()
                params["duid"] = DeviceInfo.getRandomKey()
                params["brand"] = Build.BRAND
                params["model"] = DeviceInfo.getModel()
                params["platform"] = "1"
                params["carrier"] = carrierOperator.value.toString()
                params["system"] = Build.VERSION.SDK_INT.toString()
                params["app_type"] = "1"
                params["channel"] = AppConfig3.AppConfigAccessor.getChannel()
            }
            // A new copy on each call keeps the per-event fields below out of the shared params
            // map.
            val eventParams = HashMap<String, Any>()
            eventParams.putAll(params)
            val triggerTime = System.currentTimeMillis()
            // Empty string when no token info is held.
            eventParams["suid"] = LoginConstant.getLoginTokenInfo()?.userId ?: ""
            eventParams["network"] = if (CallbackRegistry.isEnabled) "1" else "0"
            eventParams["trigger_time"] = triggerTime.toString()
            // Joins duid and trigger time as text, e.g. duid "abc" at time 123 gives "abc123".
            eventParams["record_id"] = "" + params["duid"] + triggerTime
            return eventParams
        }
}
