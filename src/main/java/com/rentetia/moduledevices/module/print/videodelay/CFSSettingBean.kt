/*
 * Groups Int settings, each defaulting to 0, with a name defaulting to empty, in one
 * Java-serializable data holder.
 */
package com.rentetia.moduledevices.module.print.videodelay

import java.io.Serializable

data class CFSSettingBean(
    var autoRefill: Int = 0,
    var cAutoFeed: Int = 0,
    var cSelfTest: Int = 0,
    var cAutoUpdateFilament: Int = 0,
    var ignoreColorToRefill: Int = 0,
    var cfsName: String = ""
) : Serializable
