/*
 * Holds one resolved location (coordinates, region names, place name and distance text) and
 * converts it into a JSON object.
 */
package com.rentetia.fteam.cx_location

import java.io.Serializable

import org.json.JSONObject

data class LocationInfoBean(val lng:Double,val lat :Double, val country:String, val province:String,
                            val city :String, val district:String, val poiName:String, val distance : String) :
    Serializable {
    /**
     * Builds a fresh JSONObject on each call, keyed by the property names.
     */
    fun toJSONObject() : JSONObject {
        val dataJson = JSONObject()
        dataJson.put("lng",lng)
        dataJson.put("lat",lat)
        dataJson.put("country",country)
        dataJson.put("province",province)
        dataJson.put("city",city)
        dataJson.put("district",district)
        dataJson.put("poiName",poiName)
        dataJson.put("distance",distance)
        return dataJson
    }
}
