/*
 * Groups per-channel version entries with a host, an upgrade time window and remote config.
 */
package com.rentetia.moduleaide.model.bean

import com.rentetia.baselibrary.model.bean.AppRemoteConfigBean
import java.io.Serializable

/**
 * Only appHost has a default (an empty string); every other field must be supplied.
 */
data class AppSettingBean(val versionList: List<AppChannelVersionBean>,
                          val appHost: String= "", val upgradeStartTime: Long, val upgradeEndTime: Long, val appConfig: AppRemoteConfigBean): Serializable
