/*
 * Holds one immutable port warning with remaining and needed amounts as strings; autoRefillTarget
 * defaults to null.
 */
package com.rentetia.moduledevices.module.print.videodelay

import java.io.Serializable

data class FilamentWarning(
    val port: String,
    val remain: String,
    val need: String,
    val autoRefillTarget: String? = null,
    val messageType: WarningType
) : Serializable
