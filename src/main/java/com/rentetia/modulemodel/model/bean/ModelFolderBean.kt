/*
 * Serializable folder entry for a multi-item list, identified only by id; its count can be reduced
 * without going negative or refreshed from another folder.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * model文件夹
 */
data class ModelFolderBean(
    val id: String = "",
    val createTime: Long? = 0L,
    val userId: Long? = null,
    var name: String? = "",
    @SerializedName(value = "count", alternate = ["nodeCount"])
    var nodeCount: Int? = 0,
    var isPublic: Boolean? = false
) : Serializable, MultiItemEntity {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so subclasses never compare equal.
        if (other?.javaClass != ModelFolderBean::class.java) return false

        other as ModelFolderBean
        // Only id matters, so copies with different names or counts are equal.
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun getItemType() = 2110

    /**
     * 文件夹数量减去 count，最小为 0
     */
    fun cutNodeCount(count: Int) {
        // Null counts as 0; for example, 3 minus 5 clamps to 0.
        nodeCount = ((nodeCount ?: 0) - count).coerceAtLeast(0)
    }
    fun update(bean: ModelFolderBean) {
        this.name = bean.name
        this.nodeCount = bean.nodeCount
    }
}
