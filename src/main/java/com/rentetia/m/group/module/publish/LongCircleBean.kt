/*
 * Serializable holder for a long post's title, cover, content and picture entries, keeping live
 * and draft values side by side.
 */
package com.rentetia.m.group.module.publish

import java.io.Serializable

data class LongCircleBean(
    var title: String? = "",
    var cover: String? = "", // 放网络url
    var draftCover: String? = "", // 放草稿url
    var content: String? = "",
    var draftContent: String? = "",
    var urlList: MutableList<PicList>? = mutableListOf()
) : Serializable {
    /**
     * One picture entry; type defaults to 0 and url to an empty string, and it is serializable so
     * the whole bean can be passed intact.
     */
    data class PicList(var type: Int = 0, var url: String? = ""): Serializable
}
