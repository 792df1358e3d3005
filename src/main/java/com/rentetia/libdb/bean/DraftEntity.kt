package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * 草稿Bean.
 *
 * @property id ID，Long类型
 * @property columnId 专栏ID
 * @property isPostError 发帖是否报错
 * @property name 名字
 * @property userId 用户
 * @property content 草稿文案内容
 * @property mediaType 媒体类型
 * @property upDateTime 更新时间
 * @property title 标题
 * @property createTime 创建时间
 * @property activityId 活动ID
 * @property widgetId 组件ID
 */
data class DraftEntity(
    var id: Long = 0,
    var userId: String = "",
    var postId: String = "",
    var groupId: String = "",
    var avatar: String = "",
    var name: String = "",
    var content: String = "",
    var mediaType: Int = 0,
    var createTime: Long = 0,
    var upDateTime: Long = 0,
    var commonBundleBean: CommonBundleBean? = null,
    var tags: List<PostLabelInfoBean>? = null,
    var media: MutableList<EditPostMediaInfoBean>? = null,
    var location: EditPostLocationInfoBean? = null,
    var modelInfo: GroupModelSimpleBean? = null,
    var postParameterBean: String? = null,
    var columnId: String = "",
    var channelId: String? = null,
    var widgetType: Int? = null,
    var description: String? = null,
    var title: String? = null,
    var widgetId: String? = null,
    var pageType: Int = 0,
    var isPostError: Boolean = false,
    var widgetName: String? = null,
    var atUserUsersInfo: List<DbUserInfo> = arrayListOf(),
    var activityId: String? = null,
) : Serializable
