/*
 * Holds one playback list entry: its clip time range as strings, a title, an image and the adapter
 * view type. It is Serializable so it can be passed between screens.
 */
package com.rentetia.moduledevices.module.print.videoback

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class VideoBackInfoBean(
    val id: String = "",
    var printId: String = "", //视频Id
    var start: String = "",//开始时间
    var end: String = "",//结束时间

    var title: String = "",//打印任务名称
    var imageUrl: String = "",//打印图片
    var itemViewType: Int = 0,
    var date: String = "",
) : MultiItemEntity,Serializable {
    override fun getItemType(): Int = itemViewType

    /**
     * Equality checks only id, so beans that differ in printId or times still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (VideoBackInfoBean::class.java != other?.javaClass) return false

        other as VideoBackInfoBean

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only id, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
