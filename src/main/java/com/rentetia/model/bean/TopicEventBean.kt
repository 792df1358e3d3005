package com.rentetia.model.bean

import java.io.Serializable

/**
 * @description: 话题事件
 */
data class TopicEventBean(
    val json: String
): Serializable
