/*
 * Serializable area code entry with a name, a code, a mutable tag and a line flag, convertible to
 * a JSON string.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

@Keep
data class AreaCodeBean(
    val name: String,
    val code: String,
    var tag: String = "",
    val isLine: Boolean = false
) : Serializable {
    /**
     * Gson serializes this entry using the type captured by the TypeToken.
     */
    fun toJSONString(): String {
        val token = object : TypeToken<AreaCodeBean>() {}.type
        return Gson().toJson(this, token)
    }

    companion object
}
