/*
 * Holds a model leaderboard, each entry with a cover image's size, type and URL, and a list of
 * thematic items, decoded by Gson from the @SerializedName keys.
 */
package com.rentetia.sdprinter.module.home

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With every parameter defaulted, Kotlin emits a no-argument constructor, so Gson leaves absent
 * keys at these empty values.
 */
data class FindModelBean(
    @SerializedName("leaderboard")
    var leaderboard: List<LeaderboardBean> = emptyList(),
    @SerializedName("thematicItem")
    var thematicItem: List<ThematicItemBean> = emptyList()
) : Serializable {
    /**
     * Nested types are Serializable too, as serializing the outer bean fails on any
     * non-serializable field type.
     */
    data class LeaderboardBean(
        @SerializedName("modelCovers")
        var modelCovers: ModelCoversBean = ModelCoversBean(),
        @SerializedName("modelId")
        var modelId: String = "",
        @SerializedName("modelName")
        var modelName: String = "",
        @SerializedName("state")
        var state: Int = 0
    ) : Serializable {
        data class ModelCoversBean(
            @SerializedName("height")
            var height: Int = 0,
            @SerializedName("type")
            var type: Int = 0,
            @SerializedName("url")
            var url: String = "",
            @SerializedName("width")
            var width: Int = 0
        ) : Serializable
    }

    data class ThematicItemBean(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("listPictures")
        var listPictures: String = "",
        @SerializedName("thematicName")
        var thematicName: String = ""
    ) : Serializable
}
