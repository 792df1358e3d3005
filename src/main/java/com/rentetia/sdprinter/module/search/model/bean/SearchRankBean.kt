/*
 * Gson-mapped ranking payload holding a model list and a thematic list of ranked words; since
 * every parameter has a default, missing JSON fields keep empty lists, zero and empty strings.
 */
package com.rentetia.sdprinter.module.search.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchRankBean(
    @SerializedName("modelList")
    var modelList: List<BeanSearchRankItemBean> = emptyList(),
    @SerializedName("thematicList")
    var thematicList: List<BeanSearchRankItemBean> = emptyList()
) : Serializable {
    /**
     * One ranked entry: its number and the word.
     */
    data class BeanSearchRankItemBean(
        @SerializedName("number")
        var number: Int = 0,
        @SerializedName("word")
        var word: String = ""
    ) : Serializable
}
