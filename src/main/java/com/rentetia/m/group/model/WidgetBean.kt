/*
 * Holds one widget entry read by Gson. Each field maps to the JSON key of the same name and
 * defaults to an empty string or zero.
 */
package com.rentetia.m.group.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WidgetBean(
    @SerializedName("coverUrl")
    var coverUrl: String = "",
    @SerializedName("headBgColor")
    var headBgColor: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("linkType")
    var linkType: Int = 0,
    @SerializedName("linkUrl")
    var linkUrl: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("widgetType")
    var widgetType: Int = 0
): Serializable
