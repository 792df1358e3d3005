/*
 * Serializable value pairing a DeviceBoxInfoBean with a list position and a
 * BoxListContract.CheckBoxScene.
 */
package com.rentetia.moduledevices.module.boxlist.viewmodel

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract
import java.io.Serializable

data class ClickEvent(val boxInfo: DeviceBoxInfoBean, val pos: Int, val scene: BoxListContract.CheckBoxScene) : Serializable
