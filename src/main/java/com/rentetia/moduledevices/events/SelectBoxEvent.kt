package com.rentetia.moduledevices.events

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

/**
 * 选择盒子事件
 *
 * @property isSuccess 是否选择成功
 * @property boxInfo 盒子信息
 */
data class SelectBoxEvent(val isSuccess: Boolean, val boxInfo: DeviceBoxInfoBean? = null) : Serializable
