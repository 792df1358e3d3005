/*
 * Carries a long post's published and draft title, cover and content, plus the draft's images, as
 * one serializable value; getAtUserIds derives the mentioned users' ids from atUserUsersInfo.
 */
package com.rentetia.m.group.model

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class LongCircleBean(
    /**
     * 标题
     */
    var title: String? = "",
    /**
     * 封面
     */
    var cover: String? = "",
    /**
     * 草稿封面
     */
    var draftCover: String? = "",
    /**
     * 封面列表
     */
    var draftCoverList: ArrayList<String>? = arrayListOf(),
    var content: String? = "",
    /**
     * 草稿内容
     */
    var draftContent: String? = "",
    //草稿内容的图片列表
    var urlList: ArrayList<PicList>? = arrayListOf(),
    var summary: String? = "",

    var atUserUsersInfo : List<SimpleUserInfo>? = null,
    var modelIds : List<String> = arrayListOf(),
    var words : String = ""

): Serializable {
    data class PicList(
        var type: Int = 0,
        var url: String? = ""
    ) : Serializable
    /**
     * Gives null when atUserUsersInfo is null; otherwise builds a new list of each user's userId
     * in the same order, which is empty for an empty user list and keeps duplicates.
     */
    fun getAtUserIds(): MutableList<Long>? {
        return atUserUsersInfo?.let { userList ->
            mutableListOf<Long>().also {
                userList.forEach { user ->
                    it.add(user.userId)
                }
            }
        }
    }
}
