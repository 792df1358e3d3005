/*
 * Holds one ICE server's URL and credentials, all defaulting to empty strings.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class BoxIceServersInfo(
    var urls: String="",
    var username:String="",
    var credential:String=""
):Serializable
