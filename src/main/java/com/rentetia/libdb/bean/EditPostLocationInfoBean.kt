/*
 * Holds the place chosen for a post being edited: coordinates, the administrative area names from
 * country down to district, and a point-of-interest name. It is Serializable, and its hand-written
 * equals and hashCode both cover all seven fields.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * 编辑post 设置位置
 */
data class EditPostLocationInfoBean(
    val lng: Double,
    val lat: Double,
    val country: String,
    val province: String,
    val city: String,
    val district: String,
    val poiName: String,
): Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditPostLocationInfoBean) return false
        // compareTo is used instead of == for the Doubles. This way NaN matches NaN, and 0.0
        // differs from -0.0. That matches the Double.hashCode values below, so equal objects keep
        // equal hashes.
        if (lng.compareTo(other.lng) != 0) return false
        if (lat.compareTo(other.lat) != 0) return false
        if (country != other.country) return false
        if (province != other.province) return false
        if (city != other.city) return false
        if (district != other.district) return false
        if (poiName != other.poiName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = lng.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + poiName.hashCode()
        return result
    }

    override fun toString(): String {
        return "lng=$lng,lat=$lat,country${country},province${province},city${city},district${district},poiName${poiName}"
    }
}
