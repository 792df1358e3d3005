/*
 * Holds one download entry: a signed URL, a file id and an expire value, each defaulting to empty
 * or zero.
 */
package com.rentetia.modulemodel.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModeDownBean(
    @SerializedName(value = "signUrl", alternate = ["url"])
    var signUrl: String = "",
    var fileId: String = "",
    var expire: Long = 0,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeDownBean) return false

        if (signUrl != other.signUrl) return false
        if (fileId != other.fileId) return false
        if (expire != other.expire) return false

        return true
    }

    override fun hashCode(): Int {
        var result = signUrl.hashCode()
        result = 31 * result + fileId.hashCode()
        result = 31 * result + expire.hashCode()
        return result
    }
}
