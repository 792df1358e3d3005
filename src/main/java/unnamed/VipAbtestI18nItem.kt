/*
 * Holds an optional lang and desc, read from a JSONObject.
 */
package unnamed

import org.json.JSONObject

data class VipAbtestI18nItem(
    val lang: Int? = null,
    val desc: String? = null,
) {
    companion object {
        /**
         * lang is null only when the key is absent. desc is null when the key is absent or holds
         * JSON null.
         */
        fun parse(json: JSONObject) = VipAbtestI18nItem(
            lang = if (json.has("lang")) json.optInt("lang") else null,
            desc = if (json.isNull("desc")) null else json.optString("desc"),
        )
    }
}
