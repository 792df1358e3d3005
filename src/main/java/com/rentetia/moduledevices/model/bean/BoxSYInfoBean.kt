/*
 * Carries a box's id with its device id and license. Gson reads the last two from the JSON keys
 * syDid and syLicense rather than from the property names, and all three default to empty strings.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Box Data - sy info
 *
 * */
data class BoxSYInfoBean(
    //box id
    var id: String = "",
    //sy device id
    @SerializedName("syDid")
    var didString: String = "",
    //sy license
    @SerializedName("syLicense")
    var apiLicense: String = ""
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxSYInfoBean) return false

        if (id != other.id) return false
        if (didString != other.didString) return false
        if (apiLicense != other.apiLicense) return false

        return true
    }

    /**
     * Combines the three string hashes with the usual multiply-by-31 chain over the same fields
     * equals compares, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + didString.hashCode()
        result = 31 * result + apiLicense.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxSYInfoBean(id=$id, didString=$didString, apiLicense=$apiLicense)"
    }
}
