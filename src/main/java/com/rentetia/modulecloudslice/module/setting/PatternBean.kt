/*
 * Serializable setting pattern with key, name, optional remote icon and local icon id.
 */
package com.rentetia.modulecloudslice.module.setting

import java.io.Serializable

data class PatternBean(
    val key: String,
    val name: String,
    val remoteIcon: String = "",
    var iconId: Int = 0
): Serializable
