/*
 * Holds one topic's fields, each with a default, as a Serializable list row of type 7 whose
 * equality and hash depend on id alone.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class TopicInfoBean(
    val browseNumber: Int = 0,
    val channel: String = "",
    val colour: String = "",
    val copywriting: String = "",
    val creator: Int = 0,
    val creatorTime: Long = 0,
    val id: String = "",
    val lastModifyTime: Long = 0,
    val linkAddress: String = "",
    val linkType: Int? = null,
    val linkUrl: String? = "",
    val listPictures: String = "",
    val modelQuantity: Int = 0,
    val moduleInformation: String = "",
    val recommendModel: List<RecommendModel>? = null,
    val recommended: Boolean = false,
    val ruleInformation: String = "",
    val status: Int = 0,
    val subtitle: String = "",
    val thematicName: String = "",
    val uploadPictures: String = "",
    val uvNumber: Int = 0,
    val thematicNameHightlight: String = "",
    var appThematicImage: String? = null,
    var isCollect: Boolean = false
) : MultiItemEntity, Serializable {
    /**
     * A multi-item list adapter reads this constant to choose the layout for every topic row.
     */
    override fun getItemType(): Int
        = 7

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TopicInfoBean

        // Only id is compared, so two beans with the same id but different counts or isCollect are
        // equal.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals: hashing id alone keeps equal beans in the same hash bucket.
        return id.hashCode()
    }

    /**
     * Returns listPictures, not uploadPictures or appThematicImage.
     */
    fun getImage(): String {
        return listPictures
    }
}
