/*
 * Serializable result event; boxInfo and isJumpWifi default to null when not supplied.
 */
package com.rentetia.moduledevices.events

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

data class BoxWifiEvent(val isSuccess: Boolean, val boxInfo: DeviceBoxInfoBean? = null, val isJumpWifi: Boolean? = null) : Serializable
