/*
 * Holds one recommended home entry with an advance, a model or both, and reports a list view type
 * based on which is set. Equality matches on either non-null field alone, so hashing uses only the
 * class.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

data class HomeRecommendBean(
    var advance: Advance? = null,
    var model: GroupModelSimpleBean<SimpleUserInfo>? = null
) : Serializable, MultiItemEntity {
    /**
     * An entry with no advance is type 0. An advance whose linkType is 102 or 103 gives 2; for
     * example, linkType 103 yields 2. Any other advance gives 1.
     */
    override fun getItemType(): Int {
        return when {
            advance == null -> 0
            advance?.linkType == 102 || advance?.linkType == 103 -> 2
            else -> 1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeRecommendBean

        if (advance != null) {
            if (advance == other.advance) return true
        }
        if (model != null) {
            if (model == other.model) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // equals can match on either field alone, so neither field may feed the hash
        return javaClass.hashCode()
    }
}
