/*
 * Serializable country, province and city record whose fields default to empty strings and can be
 * changed in place.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class UserRegionInfo(
    var country: String = "",
    var province: String = "",
    var city: String = "",
): Serializable {
    /**
     * Copies all three fields from region into this instance, so existing references to this
     * object see the new values.
     */
    fun updateRegionInfo(region: UserRegionInfo){
        this.country = region.country
        this.province = region.province
        this.city = region.city
    }
}
