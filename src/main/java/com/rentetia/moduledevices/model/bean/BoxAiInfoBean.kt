/*
 * Holds a device's AI monitoring settings and account flags as a serializable data class.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * Only the last two properties have defaults, so every other one must be passed.
 */
data class BoxAiInfoBean(
    // ai监测灵敏度
    var damageDeal: Int,
    val deviceId: String,
    // ai监测数据id
    var id: String,
    val isBindEmail: Boolean,
    val isBindPhone: Boolean,
    // 是否开启ai监测
    var isOpen: Boolean,
    val isPublicBeat: Boolean,
    val leftCount: Int,
    // 通知方式
    var notifyMethods: MutableList<Int>,
    var printId: String,
    var isDamageDetection: Boolean = false,
    var detectionInterval: Int = 0,
    ) : Serializable
