package com.rentetia.moduledevices.events

import java.io.Serializable

/**
 * 关闭盒子列表页面通知
 */
data class BoxListCloseEvent(val event: Int = 0) : Serializable
