/*
 * Wraps the "list" field of a JSON payload as tool items, defaulting to an empty list.
 */
package com.rentetia.weights.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ToolsBean(
    @SerializedName("list")
    var list: List<ToolsItemBean> = emptyList()
): Serializable
