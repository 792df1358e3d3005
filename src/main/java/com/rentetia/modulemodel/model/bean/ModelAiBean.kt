/*
 * Maps a JSON payload whose suggestion object carries a category, a description, a suggested photo
 * angle and a tag list. Every parameter has a default, so a missing key leaves an empty or zero
 * value instead of null.
 */
package com.rentetia.modulemodel.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModelAiBean(
    @SerializedName("suggestion")
    val suggestion: Suggestion = Suggestion()
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelAiBean) return false

        if (suggestion != other.suggestion) return false

        return true
    }

    override fun hashCode(): Int {
        return suggestion.hashCode()
    }

    data class Suggestion(
        @SerializedName("category")
        val category: Int = 0,//分类
        @SerializedName("description")
        val description: String = "",//描述
        @SerializedName("imageSuggestion")
        val imageSuggestion: String = "",//建议拍照角度
        @SerializedName("tag")
        val tag: List<String> = listOf()//标签
    ) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Suggestion) return false

            if (category != other.category) return false
            if (description != other.description) return false
            if (imageSuggestion != other.imageSuggestion) return false
            // List equality is ordered, so the same tags in a different order make two suggestions
            // unequal.
            if (tag != other.tag) return false

            return true
        }

        /**
         * Folds the four fields in equals order with factor 31. The tag list's hash also depends
         * on element order.
         */
        override fun hashCode(): Int {
            var result = category.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + imageSuggestion.hashCode()
            result = 31 * result + tag.hashCode()
            return result
        }
    }
}
