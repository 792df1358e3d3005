/*
 * Serializable mutable holder for country, province and city, all empty by default;
 * updateRegionInfo overwrites all three fields in place from another instance.
 */
package com.rentetia.account.model

import java.io.Serializable

data class UserRegionInfo(
    var country: String = "",
    var province: String = "",
    var city: String = ""
) : Serializable {
    fun updateRegionInfo(region: UserRegionInfo) {
        this.country = region.country
        this.province = region.province
        this.city = region.city
    }
}
