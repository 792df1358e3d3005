/*
 * Serializable value bundling a hasGcode flag, a list position and a DeviceBoxInfoBean.
 */
package com.rentetia.moduledevices.module.boxlist.viewmodel

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

data class ShowPreConfirmIdle(val hasGcode: Boolean, val position: Int, val item: DeviceBoxInfoBean) : Serializable
