/*
 * Same count-plus-list shape, but each entry stays an unparsed Gson JsonElement, and the list may
 * be null.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.JsonElement
import java.io.Serializable
import java.util.ArrayList

data class LimitDeviceListCountBean(
    val deviceCount:Int,
    val limitList: ArrayList<JsonElement>?):Serializable
