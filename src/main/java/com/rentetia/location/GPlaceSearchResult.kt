/*
 * Wraps one page of place results together with a status string and a token for fetching the next
 * page.
 */
package com.rentetia.location

import java.io.Serializable

/**
 * @FileName: com.rentetia.location.GPlaceSearchResult.kt
 */
data class GPlaceSearchResult(
    var next_page_token:String?="",
    var result:MutableList<GPlaceInfoBean>?=null,
    var status:String="",
): Serializable {
    // 结果列表只输出数量
    override fun toString(): String {
        // Prints only the list size, which shows as null when the list is absent.
        return "GPlaceSearchResult(next_page_token=$next_page_token, result=${result?.size}, status='$status')"
    }
}
