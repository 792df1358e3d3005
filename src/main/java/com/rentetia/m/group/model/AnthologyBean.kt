/*
 * Holds one anthology's data as a serializable, mutable bean that list adapters can show as a
 * single item type. Identity rests on id alone, so lookups and set or map membership match beans
 * by id even when their other fields differ. update refreshes a bean in place from a newer copy.
 */
package com.rentetia.m.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class AnthologyBean(
    var id: String = "",
    var name: String = "",
    var desc: String = "",
    var contentNum: Int = 0,
    var pv: Long = 0,
    var status: Int = 0,
    var collectedNum: Int = 0,
    var userInfo: SimpleUserInfo? = null,
    var banners: List<String>? = null,
    var covers: List<String>? = null,
    var createTime: Long = 0,
    var isCollected: Boolean = false,

    var productId: String? = null, // 商品id
    var productLinks: List<ProductTag>? = null, // 商品链接
) : Serializable, MultiItemEntity {

    /**
     * Returns the first entry of covers, or an empty string when covers is null or empty.
     */
    val cover get() = if (covers.isNullOrEmpty()) "" else covers!![0]

    override fun getItemType(): Int
        = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class comparison, so an instance of a subclass never equals a plain AnthologyBean.
        if (AnthologyBean::class.java != other?.javaClass) {
            return false
        }
        other as AnthologyBean
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun isBlankDesc(): Boolean {
        return desc.isBlank()
    }

    /**
     * Copies every field except id, status, productId and productLinks, so identity is kept;
     * banners and covers take the other bean's list references.
     */
    fun update(bean: AnthologyBean) {
        this.name = bean.name
        this.desc = bean.desc
        this.contentNum = bean.contentNum
        this.pv = bean.pv
        this.collectedNum = bean.collectedNum
        this.userInfo = bean.userInfo
        this.banners = bean.banners
        this.covers = bean.covers
        this.createTime = bean.createTime
        this.isCollected = bean.isCollected
    }
}
