/*
 * Holds one small-tool item and serves it through CategoryItem: id() and name() return its own
 * fields, and isCanDrag() always returns false. Equality and hashing rest on id alone. Two beans
 * with the same id are therefore equal and hash alike even when every other field differs, which
 * decides how they behave in sets, map keys and list lookups.
 */
package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.common.WidgetTypeIndex
import unnamed.CategoryItem
import java.io.Serializable

/**
 * 小工具bean
 */
data class SmallToolsBean(
    var id: String = "",
    var widgetType: Int = 0,
    var name: String = "",
    var coverUrl: String = "",
    var creatorInfo: SimpleUserInfo? = null,
    var likeShow: Int = 0,
    var hotShow: Int = 0,
    val exchangeType: Int = 1, // 交换类型(1:免费)
    val headBgColor: String = "#00ffffff",
    val kwbeans: Long = 0,
    val linkType: Int = -1,
    var linkUrl: String = "",
    val createTime: Long = 0,
    var playItem: PlayItem? = null,
    val shareCount: Int = 0  //分享数
) : Serializable, CategoryItem {

    //是否为免费解锁
    fun isFree():Boolean{
        // Only exchange type 1 counts as free. The constructor default is 1, so a bean built
        // without it reads as free.
        return exchangeType == 1
    }

    fun isWishList(): Boolean = widgetType == WidgetTypeIndex.WISH.type

    override fun id(): String = id
    override fun name(): String = name

    override fun isCanDrag(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SmallToolsBean
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only id. Because id is a var, changing it while the bean sits
        // in a hash set or map key leaves it under the old hash.
        return id.hashCode()
    }
}
