package com.rentetia.moduledevices.events

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

/**
 * 描述：盒子模式修改
 */
data class WorkbenchModeEvent(
    val boxInfo: DeviceBoxInfoBean,
    val isFlowPrint: Boolean
) : Serializable {
}
