/*
 * Printer-linked default slice parameters that serialize into a single JSON object.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import org.json.JSONObject

data class FDMSliceParamsDefaultBean(
    val createTime: Double = 0.0,
    val creator: Double = 0.0,
    val id: String = "",
    val params: List<Param>? = null,
    val printerId: String = ""
): Serializable{
    fun createParamsJson(): JSONObject{
        val json = JSONObject()
        // Null params give an empty object; a repeated key keeps the last value.
        params?.forEach {
            json.putOpt(it.key, it.createJson())
        }
        return json
    }
}
