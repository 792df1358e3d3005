/*
 * Gson-mapped, serializable category tree for a question list. The top-level list holds Item
 * entries, and each Item can nest further Items through childs. Each Item carries its own question
 * details in list.
 */
package com.rentetia.m.group.module.qa

import com.rentetia.m.group.model.QADetailInfoBean
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FaqListBean(
        @SerializedName("list")
        var list: List<Item> = mutableListOf()
) : Serializable {
    /**
     * One category node: childs and list are nullable, unlike the outer list, so readers must
     * handle null.
     */
    data class Item(
            @SerializedName("categoryId")
            var categoryId: Int = 0,
            @SerializedName("childs")
            var childs: List<Item>? = null,
            @SerializedName("count")
            var count: Int = 0,
            @SerializedName("icon")
            var icon: String = "",
            @SerializedName("list")
            var list: List<QADetailInfoBean>? = null,
            @SerializedName("name")
            var name: String = ""
    ) : Serializable
}
