/*
 * Holds a scan reply made of header tags, a count, an error code and the network list, which Gson
 * reads from the apclientlist key. Equality and hashing cover all six fields.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WifiScanResult(
    val opt: String = "",
    val fname: String = "",
    val function: String = "",
    val count: Int = 0,
    val error: Int = 0,
    @SerializedName(value = "apclientlist") val apClientList: List<WifiCardInfoBean>? = null
) : Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiScanResult) return false

        if (opt != other.opt) return false
        if (fname != other.fname) return false
        if (function != other.function) return false
        if (count != other.count) return false
        if (error != other.error) return false
        // List equality compares elements in order using WifiCardInfoBean.equals, so two scans
        // that list the same ssids in the same order match even when their signals differ.
        if (apClientList != other.apClientList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = opt.hashCode()
        result = 31 * result + fname.hashCode()
        result = 31 * result + function.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + error.hashCode()
        // A missing list adds 0 to the hash.
        result = 31 * result + (apClientList?.hashCode() ?: 0)
        return result
    }

}
