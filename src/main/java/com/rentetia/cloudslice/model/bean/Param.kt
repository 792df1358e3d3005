/*
 * Holds a parameter's key, bounds, default, rank and child entries; createJson maps the children
 * by their keys and adds the rank.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import org.json.JSONObject

data class Param(
    val children: List<SPDefaultChildren>? = null,
    val defaultValue: String = "",
    val key: String = "",
    val maxValue: String = "",
    val minValue: String = "",
    val rank: Double = 0.0,
) : Serializable {
    fun createJson(): JSONObject {
        val result = JSONObject()
        children?.forEach {
            result.putOpt(it.key, it)
        }
        // Written after the children, so it replaces any child whose key is "rank".
        result.put("rank", rank)
        return result
    }
}
