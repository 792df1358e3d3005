/*
 * A Serializable holder for an uploaded post. It keeps the title, covers, content and their draft
 * copies, image entries, summary, mentioned users, model ids and words. atUserIds is derived from
 * the mentioned users.
 */
package com.rentetia.modulemodel.module.addgroup.view

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

//上传的HTML
data class UpLoadWebBean(
    var title:String? = "",
    var cover:String? = "",           //封面（根据webView获取到的封面
    var draftCover:String? = "",      //选用草稿的封面
    var draftCoverList:ArrayList<String>? = ArrayList(),
    var content:String? = "",
    var draftContent:String? = "",
    var urlList : ArrayList<PicList>? = ArrayList(),    //图片类型列表
    var summary: String? = "",
    var atUserUsersInfo: MutableList<SimpleUserInfo>? = null,
    var modelIds: MutableList<String> = ArrayList(),
    var words : String = "",
) : Serializable{

    val atUserIds: MutableList<Long>?
        get() {
            val infos = atUserUsersInfo
            val ids: MutableList<Long>? = infos?.let { ArrayList<Long>() }
            infos?.forEach{
                ids?.add(it.userId)
            }
            return ids
        }


    /**
     * Holds one image entry as a numeric type with its URL.
     */
    data class PicList(
        var type:Int = 0,
        var url: String? = ""
    ): Serializable
}
