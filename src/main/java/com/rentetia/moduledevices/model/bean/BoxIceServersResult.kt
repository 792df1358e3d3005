/*
 * Wraps a nullable ICE server list, which stays null when not supplied.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class BoxIceServersResult(
    var iceServers:MutableList<BoxIceServersInfo>?=null
):Serializable
