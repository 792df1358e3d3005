/*
 * Holds one row of a two-column model list in search results, with a left and a right model plus
 * the view type that an adapter reads through getItemType.
 */
package com.rentetia.sdprinter.module.search.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

import java.io.Serializable

/**
 * 搜索结果模型两列展示数据模型
 *
 * @property leftModel 左侧模型
 * @property rightModel 右侧模型
 */
data class SearchTwoModelBean(
    var leftModel: GroupModelSimpleBean<SimpleUserInfo>? = null,
    var rightModel: GroupModelSimpleBean<SimpleUserInfo>? = null,
    val itemViewType: Int
) : MultiItemEntity, Serializable {

    /**
     * Returns the type fixed at construction, even for rows whose models match.
     */
    override fun getItemType(): Int {
        return itemViewType
    }

    // Equality only considers the two models, not the view type
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchTwoModelBean

        if (leftModel != other.leftModel) return false
        if (rightModel != other.rightModel) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only the two models, as equals compares, with null counting as 0; for example,
        // both null gives 31*0+0 = 0.
        var result = leftModel?.hashCode() ?: 0
        result = 31 * result + (rightModel?.hashCode() ?: 0)
        return result
    }
}
