/*
 * Serializable holder of an optional id and name, both mutable and null by default.
 */
package com.rentetia.service

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ChannelFeedBackBean(
    var id: String? = null,
    var name: String? = null,
):Serializable
