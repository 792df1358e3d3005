/*
 * Search ranking tags read by Gson through the SerializedName keys; Serializable lets the bean and
 * its tags be put into Bundles or Intents.
 */
package com.rentetia.modulemodel.module.modelstorage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchRankTagBean(
    @SerializedName("list")
    val list: List<Tag>
) : Serializable {
    data class Tag(
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("heatValue")
        val heatValue: Long = 0L,
        @SerializedName("totalCount")
        val totalCount: Long = 0L
    ) : Serializable
}
