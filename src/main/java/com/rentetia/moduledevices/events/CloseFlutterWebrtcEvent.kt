package com.rentetia.moduledevices.events

import java.io.Serializable

/**
 * 关闭Flutter视频页面通知
 */
data class CloseFlutterWebrtcEvent(val dn: String) : Serializable
