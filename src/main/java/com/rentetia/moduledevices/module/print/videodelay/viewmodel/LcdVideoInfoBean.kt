/*
 * Holds one video's metadata as a list row for a multi-type adapter and is Serializable so it can
 * be passed whole; two beans with the same md5 are equal and hash alike, whatever their name, size
 * or state.
 */
package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class LcdVideoInfoBean(
    val md5: String = "",
    var fname: String = "",
    var fsize: Long = 0,
    var ftime: String = "",
    var fduration: Long = 0,
    var videoId: String = "",
    var state: String = "",
    var itemViewType: Int = 0
) : MultiItemEntity, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so a subclass instance never equals this bean even
        // with a matching md5.
        if (null == other || LcdVideoInfoBean::class.java != other.javaClass) return false
        other as LcdVideoInfoBean
        return this.md5 == other.md5
    }

    override fun hashCode(): Int {
        return md5.hashCode()
    }

    /**
     * The value the adapter reads to pick this row's layout; it defaults to 0.
     */
    override fun getItemType(): Int
        = itemViewType
}
