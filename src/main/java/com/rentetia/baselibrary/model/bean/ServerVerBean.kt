/*
 * Holds a serializable version number, which Gson reads from the JSON key "ver".
 */
package com.rentetia.baselibrary.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServerVerBean(
    /**
     * 本json的版本号
     */
    @SerializedName("ver") val version: Int
) : Serializable
