/*
 * Pairs a channel name with the version info for that channel.
 */
package com.rentetia.moduleaide.model.bean

import java.io.Serializable

data class AppChannelVersionBean(val channel: String, val info: AppVersionInfoBean): Serializable
